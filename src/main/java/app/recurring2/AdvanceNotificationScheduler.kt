/*
 * Enqueues one advance reminder for the nearest scheduled expense or income. It takes the earlier
 * of the two next dates, moves it back by the configured number of days, and delays a one-time
 * WorkManager job until the configured notification time on that day.
 */
package app.recurring2

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import settings.NotificationsSettingsRepository
import repository.ScheduledRecurringExpenseRepository
import repository.ScheduledRecurringIncomeRepository
import com.velreto.valdato.recurring_transactions.data.NotificationForScheduledTransactionInAdvanceWorker
import kotlinx.coroutines.flow.first
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit

class AdvanceNotificationScheduler(
    private val scheduledExpenseRepository: ScheduledRecurringExpenseRepository,
    private val scheduledIncomeRepository: ScheduledRecurringIncomeRepository,
    private val notificationsSettingsRepository: NotificationsSettingsRepository,
    private val context: Context,
) {
    suspend fun scheduleNotification() {

        // first() takes the current setting value and then stops collecting the flow.
        val notificationTime = notificationsSettingsRepository.getNotificationTime().first()

        // Once today's notification time has passed, look from tomorrow on
        val now = if (LocalTime.now().isAfter(notificationTime)) {
            LocalDate.now().plusDays(1)
        }else{
            LocalDate.now()
        }

        // Both lookups start from the same day. A null entry or a null date drops that side from
        // the comparison.
        val nextExpense = scheduledExpenseRepository.getNextScheduled(now)?.date
        val nextIncome = scheduledIncomeRepository.getNextScheduledIncome(now)?.date

        val nextScheduledDate = when {
            nextExpense == null -> nextIncome
            nextIncome == null -> nextExpense
            else -> minOf(nextExpense, nextIncome)
        } ?: return

        val daysInAdvance = notificationsSettingsRepository.getDaysInAdvance().first()
        // Example: if the next date is day D and daysInAdvance is 2, the reminder fires on D minus
        // 2 at the notification time.
        val advanceNotificationTimeDate = nextScheduledDate.minusDays(daysInAdvance.toLong())
        val nowInstant = ZonedDateTime.now().toInstant()

        val triggerInstant = ZonedDateTime.of(
            advanceNotificationTimeDate,
            notificationTime,
            ZoneId.systemDefault(),
        ).toInstant()

        // This is the difference in epoch milliseconds between the trigger instant and now,
        // measured in the system default zone.
        val delay = triggerInstant.toEpochMilli() - nowInstant.toEpochMilli()
        // The offset is passed to the worker under this key, so any reader must use the same key.
        val daysInAdvanceData = workDataOf("days_in_advance" to daysInAdvance)

        val workRequest = OneTimeWorkRequestBuilder<NotificationForScheduledTransactionInAdvanceWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(daysInAdvanceData)
            .build()

        // With REPLACE and a fixed unique name, each call replaces the previously pending
        // reminder, so at most one is queued.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "worker_notification_for_scheduled_in_advance",
                ExistingWorkPolicy.REPLACE,
                workRequest,
            )
    }
}
