/*
 * Enqueues the job that creates a transaction on the date of the nearest scheduled expense or
 * income. It compares the next dates from both repositories starting today and keeps the earlier
 * one. It then delays a one-time WorkManager job until the configured transaction time on that
 * date.
 */
package app.recurring2

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import settings.NotificationsSettingsRepository
import repository.ScheduledRecurringExpenseRepository
import repository.ScheduledRecurringIncomeRepository
import com.velreto.valdato.recurring_transactions.data.CreateTransactionFromScheduledWorker
import kotlinx.coroutines.flow.first
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit

class CreateTransactionScheduler(
    private val scheduledExpenseRepository: ScheduledRecurringExpenseRepository,
    private val scheduledIncomeRepository: ScheduledRecurringIncomeRepository,
    private val notificationsSettingsRepository: NotificationsSettingsRepository,
    private val context: Context,
) {
    suspend fun scheduleNextTransaction() {

        // Unlike the reminder scheduler, the search always starts today, even after today's
        // transaction time has passed.
        val now = LocalDate.now()

        val nextExpense = scheduledExpenseRepository.getNextScheduled(now)?.date
        val nextIncome = scheduledIncomeRepository.getNextScheduledIncome(now)?.date

        val nextScheduledDate = when {
            nextExpense == null -> nextIncome
            nextIncome == null -> nextExpense
            else -> minOf(nextExpense, nextIncome)
        } ?: return

        val nowInstant = ZonedDateTime.now().toInstant()
        val transactionTime = notificationsSettingsRepository.getTransactionTime().first()

        val triggerInstant = ZonedDateTime.of(
            nextScheduledDate,
            transactionTime,
            ZoneId.systemDefault(),
        ).toInstant()

        // Example: if the next date is today at 08:00 and it is now 07:00, the delay is 3,600,000
        // ms.
        val delay = triggerInstant.toEpochMilli() - nowInstant.toEpochMilli()

        val workRequest = OneTimeWorkRequestBuilder<CreateTransactionFromScheduledWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()

        // REPLACE under this fixed name keeps at most one pending creation job. A new call
        // supersedes the earlier one.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "worker_create_transaction_from_scheduled",
                ExistingWorkPolicy.REPLACE,
                workRequest,
            )
    }
}
