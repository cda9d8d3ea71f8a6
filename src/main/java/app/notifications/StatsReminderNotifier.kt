package app.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.velreto.valdato.MainActivity
import com.velreto.valdato.R
import com.velreto.valdato.settings.data.StatsReminderBroadcast
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

class StatsReminderNotifier(private val context: Context) {

    companion object

    private val notificationManager = NotificationManagerCompat.from(context)

    fun areNotificationsEnabled(): Boolean = notificationManager.areNotificationsEnabled()

    fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = context.getString(R.string.creator_monthly_reminder_notification_channel)
            val channel = NotificationChannel(
                "ValdaToStatsReminders",
                channelName,  // channel name is user visible
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableVibration(true)
            }

            // Register the channel with the system
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun showStatsReminder() {
        val notificationId = 200001

        val localizedContext = ContextCompat.getContextForLanguage(context)

        // Set up the intent that will open your app
        val deepLinkIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("app://valdato.com/stats-main"),
            context,
            MainActivity::class.java
        )

        val pendingIntent = TaskStackBuilder.create(context).run {
            // Add the intent
            addNextIntent(deepLinkIntent)
            // Get the PendingIntent that resolves to the next Activity.
            getPendingIntent(
                100001,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        val title = localizedContext.getString(R.string.creator_monthly_reminder_title)
        val content = localizedContext.getString(R.string.creator_monthly_reminder_content)

        // Create the notification using the builder
        val builder = NotificationCompat.Builder(context, "ValdaToStatsReminders")
            .setSmallIcon(R.drawable.ic_notification)  // Must have a small icon!
            .setColor(ContextCompat.getColor(context, R.color.blue_primary))
            .setContentTitle(title)
            .setContentText(content)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        // Check for permission for TIRAMISU and above before showing notification
        val hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED

        if (hasPermission && notificationManager.areNotificationsEnabled()) {
            // Post the notification
            notificationManager.notify(notificationId, builder.build())
        }
    }

    fun scheduleStatsReminder(notificationTime: LocalTime) {
        val alarmIntent = Intent(context, StatsReminderBroadcast::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            300001,
            alarmIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Get the current date and time
        val currentDateTime = LocalDateTime.now()

        // Set the target date to the first day of the current month
        val targetDateTime = LocalDate.now().withDayOfMonth(1).atTime(notificationTime)

        // If we are past the target date and time for this month, schedule for the next month
        val triggerDateTime = if (currentDateTime.isAfter(targetDateTime)) {
            targetDateTime.plusMonths(1)  // Schedule for next month if time has already passed
        } else {
            targetDateTime  // Schedule for this month if time hasn't passed yet
        }

        // Convert the LocalDateTime to a timestamp in milliseconds
        val triggerAtMillis = triggerDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

        // Set the alarm to trigger at the desired time
        val alarmManager = ContextCompat.getSystemService(context, AlarmManager::class.java) ?: return
        alarmManager[AlarmManager.RTC_WAKEUP, triggerAtMillis] = pendingIntent
    }
}
