/*
 * Computes the delay until the next occurrence of the budget-result time from settings. It then
 * enqueues a one-time BudgetResultWorker under a fixed unique name, replacing any pending one.
 * invoke and schedule do the same thing.
 */
package app.notifications

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import kotlinx.coroutines.flow.first
import settings.NotificationsSettingsRepository
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.TimeUnit

/** Schedules the budget results' check ([BudgetResultWorker]) at the next budget-result time of the settings. */
class ScheduleBudgetResultNotification(
    private val context: Context,
    private val notificationsSettingsRepository: NotificationsSettingsRepository,
) {
    suspend operator fun invoke() = schedule()

    suspend fun schedule() {
        val now = LocalDateTime.now()
        val today = LocalDate.now().atTime(notificationsSettingsRepository.budgetResultTime().first())
        // If today's time is not after now, the run moves to tomorrow. For example, at 21:00 with
        // a 20:00 setting, next is tomorrow at 20:00.
        val next = if (today.isAfter(now)) today else today.plusDays(1)
        // The local date-time is turned into epoch millis through the system default zone, so the
        // delay follows the device's time zone.
        val delay = next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() - System.currentTimeMillis()

        // REPLACE keeps at most one pending check. Calling schedule again, as the worker does
        // after each run, moves the check instead of adding a second one.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "worker_budget_result",
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<BudgetResultWorker>().setInitialDelay(delay, TimeUnit.MILLISECONDS).build(),
        )
    }
}
