/*
 * Handles the stats reminder alarm: shows the notification immediately, then reads the stored
 * monthly stats reminder time on the IO dispatcher and schedules the next one.
 */
package com.velreto.valdato.settings.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notifications.ReminderPreferences
import app.notifications.StatsReminderNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.time.LocalTime

class StatsReminderBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notifier = StatsReminderNotifier(context.applicationContext)
        notifier.showStatsReminder()

        // goAsync keeps the broadcast alive past onReceive; finish in finally releases it even if
        // reading the preference or LocalTime.parse throws.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val reminderTime = ReminderPreferences(context.applicationContext).monthlyStatsReminderTime.first()
                notifier.scheduleStatsReminder(LocalTime.parse(reminderTime))
            } finally {
                pendingResult.finish()
            }
        }
    }
}
