/*
 * Runs Db against a Robolectric application context to check two things: which rows go when a
 * lease or a property is deleted, and how payments roll up into monthly obligations. The lease and
 * pay helpers insert one row each and return its id. Each lease has a fixed rent of 500_00 and is
 * due on day 1, and each payment is dated today. JUnit makes a new test instance per method, so
 * each test builds its own Db.
 */
package com.dorribex.app.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DbTest {
    private val db = Db(ApplicationProvider.getApplicationContext())

    private fun lease(propertyId: Long, tenantId: Long, start: Long) = db.insertLease(
        Lease(propertyId = propertyId, tenantId = tenantId, rentCents = 500_00, dueDay = 1, startDate = start))

    private fun pay(leaseId: Long, key: String, cents: Long) =
        db.insertPayment(Payment(leaseId = leaseId, periodKey = key, amountCents = cents, paidDate = Dates.todayStart()))

    @Test fun deletesCascadeToLeasesAndPaymentsOnly() {
        val elm = db.insertProperty(Property(name = "Elm"))
        val oak = db.insertProperty(Property(name = "Oak"))
        val ann = db.insertTenant(Tenant(name = "Ann"))
        val now = Period.current().key
        val elmLease = lease(elm, ann, Dates.todayStart())
        val oakLease = lease(oak, ann, Dates.todayStart())
        val oakLease2 = lease(oak, ann, Dates.todayStart())
        pay(elmLease, now, 1); pay(oakLease, now, 2); pay(oakLease2, now, 3)

        // Deleting the second Oak lease drops only its payment of 3, leaving the payments of 1 and
        // 2.
        db.deleteLease(oakLease2)
        assertEquals(listOf(1L, 2L), db.payments().map { it.amountCents }.sorted())
        // Deleting Elm takes its lease and that lease's payment of 1 with it, while Oak, Oak's
        // remaining lease and the tenant Ann all stay.
        db.deleteProperty(elm)
        assertEquals(listOf("Oak"), db.properties().map { it.name })
        assertEquals(listOf(oakLease), db.leases().map { it.id })
        assertEquals(listOf(2L), db.payments().map { it.amountCents })
        assertEquals(listOf("Ann"), db.tenants().map { it.name })
    }

    @Test fun obligationsSumPartPaymentsPerBilledMonth() {
        val elm = db.insertProperty(Property(name = "Elm"))
        db.savePropertyRecord(Property(id = elm, name = "Elm Court"))
        val ann = db.insertTenant(Tenant(name = "Ann"))
        val now = Period.current()
        // Previous month with year wrap: in January, month0 0 gives (0 + 11) % 12 = 11 and the
        // year minus one, so January 2026 becomes Period(2025, 11).
        val last = Period(now.year - if (now.month0 == 0) 1 else 0, (now.month0 + 11) % 12)
        val id = lease(elm, ann, Dates.dateStart(last.year, last.month0, 1))
        // The two part payments for last month add up to 300_00, and the payment keyed to next
        // month matches no billed period.
        pay(id, last.key, 200_00); pay(id, last.key, 100_00); pay(id, now.key, 500_00); pay(id, now.next().key, 999)

        val obs = db.obligations()
        assertEquals(listOf(last, now), obs.map { it.period })
        // Last month's 300_00 against 500_00 rent is PARTIAL, while this month's 500_00 covers the
        // rent in full.
        assertEquals(listOf(300_00L, 500_00L), obs.map { it.paidCents })
        assertEquals(PeriodStatus.PARTIAL, obs[0].status)
        assertEquals("Elm Court", db.lease(id)!!.propertyName)
        // Obligation keys join the lease id and the period key with a slash.
        assertEquals(listOf("$id/${last.key}", "$id/${now.key}"), obs.map { it.key })
        // Only last month is overdue, because the current month is fully paid.
        assertEquals(listOf(last), db.overdueObligations().map { it.period })
    }
}
