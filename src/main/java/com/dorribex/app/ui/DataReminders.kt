package com.dorribex.app.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dorribex.app.data.Dates
import com.dorribex.app.data.Db
import com.dorribex.app.data.PeriodStatus
import com.dorribex.app.data.Settings

/**
 * The app's reminders: each unpaid month's rent once its due date plus the grace days has passed,
 * and each lease's end 30 and 7 days ahead. One alarm stands at a time, for the next reminder;
 * ReminderReceiver posts it and schedules the one after.
 */
object DataReminders {
    class Reminder(val at: Long, val key: String, val title: String, val text: String)

    /** Every reminder the database holds now, in time order. */
    fun reminders(context: Context): List<Reminder> = Db(context).use { db ->
        val s = Settings(context)
        val rent = db.obligations().filter { it.status != PeriodStatus.PAID }.map {
            Reminder(Dates.addDays(it.dueDate, s.graceDays + 1), "rent:${it.key}", "Rent unpaid: ${it.placeLabel()}",
                "${it.tenantLabel()} · ${it.period.label} · ${s.money(it.outstandingCents)} outstanding")
        }
        val ends = db.leases().filter { it.endDate != 0L }.flatMap { l ->
            listOf(30, 7).map { d ->
                Reminder(Dates.addDays(l.endDate, -d), "end$d:${l.id}", "Lease ends in $d days: ${l.propertyName}",
                    "${l.tenantName} · ends ${Dates.format(l.endDate)}")
            }
        }
        (rent + ends).sortedWith(compareBy({ it.at }, { it.key }))
    }

    fun syncFromDatabase(context: Context) = scheduleAfter(context, Long.MIN_VALUE, "")

    /**
     * Sets the one alarm to the first reminder after ([at], [key]), replacing the one set before. A
     * rent reminder already past is due at once; a lease-end reminder already past is skipped.
     */
    fun scheduleAfter(context: Context, at: Long, key: String, all: List<Reminder> = reminders(context)) {
        val now = System.currentTimeMillis()
        val next = all.firstOrNull {
            (it.at > at || it.at == at && it.key > key) && (it.key.startsWith("rent") || it.at > now)
        }
        val intent = Intent(context, ReminderReceiver::class.java)
        next?.let { intent.putExtra("at", it.at).putExtra("key", it.key) }
        val pending = PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarms = context.getSystemService(AlarmManager::class.java)
        if (next == null) alarms.cancel(pending) else alarms.set(AlarmManager.RTC_WAKEUP, next.at, pending)
    }
}
