/*
 * Handles the daily reminder alarm: shows the notification at once, then reads the stored reminder
 * time on the IO dispatcher and schedules the next reminder from it.
 */
package com.velreto.valdato.settings.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notifications.DailyReminderNotifier
import app.notifications.ReminderPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.time.LocalTime

class DailyReminderBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notifier = DailyReminderNotifier(context.applicationContext)
        notifier.showDailyReminder()

        // goAsync keeps the broadcast alive after onReceive returns; finish in finally releases it
        // even when reading the time or LocalTime.parse throws.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val reminderTime = ReminderPreferences(context.applicationContext).dailyReminderTime.first()
                notifier.scheduleDailyReminder(LocalTime.parse(reminderTime))
            } finally {
                pendingResult.finish()
            }
        }
    }
}
