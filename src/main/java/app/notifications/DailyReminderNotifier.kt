/*
 * Posts reminder notifications on one shared channel and sets a one-shot alarm that fires
 * DailyReminderBroadcast at a chosen local time. showDailyReminder shows a fixed title in the
 * per-app language, while showReminder shows text supplied by the caller. Both open MainActivity
 * in a fresh task when tapped, and both post nothing when the permission is missing or
 * notifications are off. Each method uses its own fixed notification id, so calling it again
 * replaces the earlier notification of that kind. createChannel has to run first on Android O and
 * later.
 */
package app.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.velreto.valdato.MainActivity
import com.velreto.valdato.R
import com.velreto.valdato.settings.data.DailyReminderBroadcast
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

class DailyReminderNotifier(private val context: Context) {

    companion object

    private val notificationManager = NotificationManagerCompat.from(context)

    fun areNotificationsEnabled(): Boolean =
        notificationManager.areNotificationsEnabled()

    fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The plain context is used here, so the channel name follows the system language,
            // while showDailyReminder resolves its title through the per-app language context.
            val channelName = context.getString(R.string.creator_reminder_notification_channel)
            val channel = NotificationChannel(
                "ValdaToReminders",
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableVibration(true)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun showDailyReminder() {
        val localizedContext = ContextCompat.getContextForLanguage(context)

        val intent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK combined with CLEAR_TASK finishes whatever activities are in the task and
            // starts MainActivity as the only one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            1001,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val title = localizedContext.getString(R.string.creator_daily_reminder_title)

        val builder = NotificationCompat.Builder(context, "ValdaToReminders")
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.blue_primary))
            .setContentTitle(title)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        // Before Android 13 there is no runtime notification permission, so the app-level enabled
        // switch decides on its own.
        val hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED

        if (hasPermission && notificationManager.areNotificationsEnabled()) {
            notificationManager.notify(2001, builder.build())
        }
    }

    /**
     * A null title leaves the notification without a title line; content is shown exactly as
     * passed.
     */
    fun showReminder(title: String?, content: String) {
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            4001,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(context, "ValdaToReminders")
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.blue_primary))
            .setContentTitle(title)
            .setContentText(content)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        val hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED

        if (hasPermission && notificationManager.areNotificationsEnabled()) {
            val customNotificationId = 5001
            notificationManager.notify(customNotificationId, builder.build())
        }
    }

    /**
     * Sets a single alarm and does not repeat it, so each following day needs another call. The
     * request code and intent stay the same each time, so a new call replaces the alarm set
     * earlier instead of adding a second one.
     */
    fun scheduleDailyReminder(notificationTime: LocalTime) {
        val alarmIntent = Intent(context, DailyReminderBroadcast::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            3001,
            alarmIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val now = LocalTime.now()
        // The check is strictly after: at 21:30 with a 20:00 setting the alarm goes to tomorrow at
        // 20:00, while at 07:00 it goes to today at 20:00.
        val targetDate = if (now.isAfter(notificationTime)) {
            LocalDate.now().plusDays(1)
        } else {
            LocalDate.now()
        }

        val targetDateTime = LocalDateTime.of(targetDate, notificationTime)
        // The date and time are read in the device's current zone; java.time moves a time that
        // falls in a daylight-saving gap forward.
        val triggerTimeMillis = targetDateTime
            .atZone(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The indexed assignment calls AlarmManager.set with RTC_WAKEUP, which wakes the device at
        // that wall-clock time; from KitKat on, the system may deliver such alarms late.
        alarmManager[AlarmManager.RTC_WAKEUP, triggerTimeMillis] = pendingIntent
    }
}
