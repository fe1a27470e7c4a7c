package com.dorribex.app.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dorribex.app.MainActivity
import com.dorribex.app.R

/** Posts the reminder DataReminders scheduled as a notification, then schedules the next. */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val at = intent.getLongExtra("at", Long.MIN_VALUE)
        val key = intent.getStringExtra("key") ?: ""
        // Looked up again, so a month paid or a lease deleted since the alarm was set posts nothing.
        val all = DataReminders.reminders(context)
        all.find { it.key == key }?.let { r ->
            val nm = context.getSystemService(NotificationManager::class.java)
            nm.createNotificationChannel(NotificationChannel("reminders", "Reminders", NotificationManager.IMPORTANCE_DEFAULT))
            val open = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE)
            nm.notify(r.key.hashCode(), Notification.Builder(context, "reminders")
                .setSmallIcon(R.drawable.ic_launcher).setContentTitle(r.title).setContentText(r.text)
                .setContentIntent(open).setAutoCancel(true).build())
        }
        DataReminders.scheduleAfter(context, at, key, all)
    }
}
