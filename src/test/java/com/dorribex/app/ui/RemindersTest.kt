/*
 * Runs DataReminders.syncFromDatabase against seeded leases and payments, then inspects the
 * shadowed AlarmManager for what it scheduled. The first test delivers the scheduled alarm's saved
 * intent straight to ReminderReceiver. It then checks both the posted notification and the alarm
 * scheduled next.
 */
package com.dorribex.app.ui

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorribex.app.data.Dates
import com.dorribex.app.data.Db
import com.dorribex.app.data.Lease
import com.dorribex.app.data.Payment
import com.dorribex.app.data.Period
import com.dorribex.app.data.Property
import com.dorribex.app.data.Tenant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class RemindersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Db(context)
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val today = Dates.todayStart()
    /**
     * The day before the 1st of this month always falls in the previous month, so this handles the
     * January-to-December wrap.
     */
    private val lastMonth = Period.of(Dates.addDays(Dates.dateStart(Dates.yearOf(today), Dates.month0Of(today), 1), -1))

    /** A lease from last month on the 1st, with this month paid. */
    private fun seed(end: Long): Long {
        val lease = db.insertLease(Lease(propertyId = db.insertProperty(Property(name = "Elm House")),
            tenantId = db.insertTenant(Tenant(name = "Ann")), rentCents = 1000_00, dueDay = 1,
            startDate = Dates.dateStart(lastMonth.year, lastMonth.month0, 1), endDate = end))
        // Only the current month is paid, so last month's rent stays unpaid and overdue.
        db.insertPayment(Payment(leaseId = lease, periodKey = Period.current().key, amountCents = 1000_00, paidDate = today))
        return lease
    }

    @Test fun overdueRentThenTheLeaseEndAreScheduledAndPosted() {
        val end = Dates.addDays(today, 20)
        seed(end)
        DataReminders.syncFromDatabase(context)
        val rent = alarms.nextScheduledAlarm!!
        // The rent alarm fires one day after last month's due date of the 1st.
        assertEquals(Dates.addDays(Dates.dateStart(lastMonth.year, lastMonth.month0, 1), 1), rent.triggerAtTime)

        // Calls the receiver directly with the intent saved in the alarm's PendingIntent.
        ReminderReceiver().onReceive(context, shadowOf(rent.operation).savedIntent)
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // The notification title is read from the "android.title" extra.
        assertEquals(listOf("Rent unpaid: Elm House"), posted.map { it.extras.getString("android.title") })
        // The 30-day reminder has passed, so the 7-day one comes next.
        assertEquals(Dates.addDays(end, -7), alarms.nextScheduledAlarm!!.triggerAtTime)
    }

    @Test fun paidMonthsAndAnEndedLeaseScheduleNothing() {
        // The lease ended yesterday, and paying last month below leaves no unpaid period, so
        // neither rent nor lease-end reminders remain.
        val lease = seed(Dates.addDays(today, -1))
        db.insertPayment(Payment(leaseId = lease, periodKey = lastMonth.key, amountCents = 1000_00, paidDate = today))
        DataReminders.syncFromDatabase(context)
        assertNull(alarms.nextScheduledAlarm)
    }
}
