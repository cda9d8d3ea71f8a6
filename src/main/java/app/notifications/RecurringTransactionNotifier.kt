/*
 * Builds notifications for a scheduled recurring transaction at three stages: upcoming, due and
 * overdue. Each method picks its title by whether the transaction is the expense or the income
 * subtype, formats its text through the per-app language context, and posts to one shared channel.
 * createChannel has to register that channel first on Android O and later. Any other subtype
 * throws IllegalArgumentException before the permission check, so it throws even when
 * notifications are off. Each stage draws a random id from its own range of 200, so several
 * notifications of one stage usually stay side by side.
 */
package app.notifications

import android.Manifest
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
import app.common.CategoryFormatter
import app.common.DateFormatHelper
import app.common.LocaleHelper
import budget.scheduled.ScheduledRecurringExpenseTransaction
import budget.scheduled.ScheduledRecurringIncomeTransaction
import budget.scheduled.ScheduledRecurringTransaction
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.random.Random

class RecurringTransactionNotifier(private val context: Context) {

    companion object

    private val notificationManager = NotificationManagerCompat.from(context)

    fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The plain context is used here, so the channel name follows the system language
            // rather than the per-app language used for the notification text.
            val channelName: String = context.getString(R.string.creator_recurrent_transaction_notification_channel)
            val channel = NotificationChannel(
                "ValdaToRecurrentTransactions",
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableVibration(true)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun notifyUpcoming(scheduledTransaction: ScheduledRecurringTransaction) {
        val localizedContext = ContextCompat.getContextForLanguage(context)

        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // All three stages open the same MainActivity intent, but each uses a different request
        // code, which keeps their PendingIntents separate.
        val pendingIntent = PendingIntent.getActivity(
            context,
            11001,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val today = LocalDate.now()
        // Counts whole calendar days from today to the transaction date: a date three days ahead
        // gives 3, and a date already past gives a negative count.
        val daysUntil = ChronoUnit.DAYS.between(today, scheduledTransaction.date).toInt()

        // The day count both picks the plural form and is filled into the title as its number;
        // both branches choose the same channel.
        val (channelId, title) = when (scheduledTransaction) {
            is ScheduledRecurringExpenseTransaction -> Pair(
                "ValdaToRecurrentTransactions",
                localizedContext.resources.getQuantityString(
                    R.plurals.creator_upcoming_expense_title,
                    daysUntil,
                    daysUntil
                )
            )
            is ScheduledRecurringIncomeTransaction -> Pair(
                "ValdaToRecurrentTransactions",
                localizedContext.resources.getQuantityString(
                    R.plurals.creator_upcoming_income_title,
                    daysUntil,
                    daysUntil
                )
            )
            else -> throw IllegalArgumentException("Recurring transaction must be ScheduledRecurringExpenseTransaction or ScheduledRecurringIncomeTransaction")
        }

        // The amount and the date are formatted with the per-app context and locale, so they match
        // the language of the title.
        val appLocale: Locale = LocaleHelper.getAppLocale(localizedContext)
        val amountFormatted: String = CategoryFormatter.get(localizedContext)
            .format(scheduledTransaction.transactionAmount)
        val dateFormatted: String = DateFormatHelper
            .forLocale(scheduledTransaction.date, appLocale)
            .format(localizedContext)
        // The arguments go in the order title, formatted amount, formatted date, and the resource
        // placeholders have to follow that order.
        val content: String = localizedContext.getString(
            R.string.creator_upcoming_recurrent_content,
            scheduledTransaction.title,
            amountFormatted,
            dateFormatted
        )

        // Auto-cancel removes the notification once it is tapped, and the tap opens MainActivity
        // through the PendingIntent above.
        val builder = NotificationCompat.Builder(context, channelId)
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
            // nextInt(200) returns 0 to 199, so ids run from 21001 to 21200; a draw of 37 gives
            // 21038. Two calls can draw the same id, and the later notification then replaces the
            // earlier one.
            val notificationId: Int = Random.nextInt(200) + 21001
            notificationManager.notify(notificationId, builder.build())
        }
    }

    fun notifyDue(scheduledTransaction: ScheduledRecurringTransaction) {
        val localizedContext = ContextCompat.getContextForLanguage(context)

        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            10001,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Uses the same subtype check as notifyUpcoming, but there is no day count here, so the
        // titles come from plain strings.
        val title = when (scheduledTransaction) {
            is ScheduledRecurringExpenseTransaction ->
                localizedContext.getString(R.string.creator_due_expense_title)
            is ScheduledRecurringIncomeTransaction ->
                localizedContext.getString(R.string.creator_due_income_title)
            else -> throw IllegalArgumentException("Recurring transaction must be ScheduledRecurringExpenseTransaction or ScheduledRecurringIncomeTransaction")
        }

        val amountFormatted = CategoryFormatter.get(localizedContext)
            .format(scheduledTransaction.transactionAmount)
        // Built by joining strings rather than from a resource, so the colon separator is the same
        // in every language.
        val content = "${scheduledTransaction.title}: $amountFormatted"

        val builder = NotificationCompat.Builder(context, "ValdaToRecurrentTransactions")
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
            // Due ids run from 20001 to 20200, a range of their own, apart from the upcoming and
            // overdue ranges.
            val notificationId = Random.nextInt(200) + 20001
            notificationManager.notify(notificationId, builder.build())
        }
    }

    fun notifyOverdue(scheduledTransaction: ScheduledRecurringTransaction) {
        val localizedContext = ContextCompat.getContextForLanguage(context)

        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            12001,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val title = when (scheduledTransaction) {
            is ScheduledRecurringExpenseTransaction ->
                localizedContext.getString(R.string.creator_overdue_expense_title)
            is ScheduledRecurringIncomeTransaction ->
                localizedContext.getString(R.string.creator_overdue_income_title)
            else -> throw IllegalArgumentException("Recurring transaction must be ScheduledRecurringExpenseTransaction or ScheduledRecurringIncomeTransaction")
        }

        // Only the transaction title is filled in; overdue notifications show neither the amount
        // nor the date.
        val content = localizedContext.getString(
            R.string.creator_overdue_recurrent_transaction_content,
            scheduledTransaction.title
        )

        val builder = NotificationCompat.Builder(context, "ValdaToRecurrentTransactions")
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
            // Overdue ids run from 22001 to 22200; a repeated draw replaces the earlier overdue
            // notification with that id.
            val notificationId = Random.nextInt(200) + 22001
            notificationManager.notify(notificationId, builder.build())
        }
    }
}
