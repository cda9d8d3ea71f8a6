/*
 * Six settings flows are merged into one screen state, and each event writes one setting and then
 * reschedules the matching reminder or worker. The stored keys have other names than the screen
 * fields, so screenState and onEvent must keep the same mapping. For example, the daily reminder
 * time is read from endTimeFlow and written through setEndTime. The monthly stats time uses the
 * quiet time key, the budget result time uses start, the added-transaction time uses digest, and
 * the advance time uses reminder.
 */
package notifications2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notifications.DailyReminderNotifier
import app.notifications.ScheduleBudgetResultNotification
import app.notifications.StatsReminderNotifier
import app.recurring2.AdvanceNotificationScheduler
import app.recurring2.CreateTransactionScheduler
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import notifications.domain.NotificationsSettingsRepository

/**
 * The notifications settings screen: the reminder times and the scheduled transactions' advance days, kept in the
 * reminder preferences; a changed time schedules its reminder or worker again at the new time.
 */
class NotificationsViewModel(
    private val notificationsSettingsRepository: NotificationsSettingsRepository,
    private val dailyReminderNotifier: DailyReminderNotifier,
    private val statsReminderNotifier: StatsReminderNotifier,
    private val scheduleBudgetResultNotification: ScheduleBudgetResultNotification,
    private val createTransactionScheduler: CreateTransactionScheduler,
    private val advanceNotificationScheduler: AdvanceNotificationScheduler,
) : ViewModel() {

    /**
     * The five-flow combine builds the times, and a second combine adds the advance days as the
     * sixth value. Nothing is emitted until all six flows have emitted once, so subscribers see
     * the default NotificationScreenState() until then. Upstream collection stops 5 s after the
     * last subscriber leaves.
     */
    val screenState: StateFlow<NotificationScreenState> = combine(
        notificationsSettingsRepository.endTimeFlow,
        notificationsSettingsRepository.quietTimeFlow,
        notificationsSettingsRepository.startTimeFlow,
        notificationsSettingsRepository.digestTimeFlow,
        notificationsSettingsRepository.reminderTimeFlow,
    ) { dailyReminder, monthlyStats, budgetResult, atDay, advance ->
        NotificationScreenState(
            dailyReminderTime = dailyReminder,
            monthlyStatsReminderTime = monthlyStats,
            budgetResultReminderTime = budgetResult,
            scheduledTransactionAtDayTime = atDay,
            scheduledTransactionAdvanceTime = advance,
        )
    }.combine(notificationsSettingsRepository.scheduledTransactionAdvanceDaysFlow) { state, days ->
        state.copy(scheduledTransactionAdvanceDays = days)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), NotificationScreenState())

    fun onEvent(event: NotificationEvent) {
        // Each event runs in its own coroutine, so two quick changes may run at the same time and
        // finish in either order.
        viewModelScope.launch {
            when (event) {
                is NotificationEvent.DailyReminderTimeChanged -> {
                    // The setter is awaited before rescheduling, and the daily and monthly
                    // notifiers receive the new time directly.
                    notificationsSettingsRepository.setEndTime(event.time)
                    dailyReminderNotifier.scheduleDailyReminder(event.time)
                }
                is NotificationEvent.MonthlyStatsTimeChanged -> {
                    notificationsSettingsRepository.setQuietTime(event.time)
                    statsReminderNotifier.scheduleStatsReminder(event.time)
                }
                is NotificationEvent.BudgetResultTimeChanged -> {
                    notificationsSettingsRepository.setStartTime(event.time)
                    // schedule() is called with no time, unlike the daily and monthly calls above.
                    scheduleBudgetResultNotification.schedule()
                }
                is NotificationEvent.ScheduledTransactionAddedTimeChanged -> {
                    notificationsSettingsRepository.setDigestTime(event.time)
                    createTransactionScheduler.scheduleNextTransaction()
                }
                is NotificationEvent.ScheduledTransactionAdvanceTimeChanged -> {
                    notificationsSettingsRepository.setReminderTime(event.time)
                    advanceNotificationScheduler.scheduleNotification()
                }
                is NotificationEvent.ScheduledTransactionAdvanceDaysChanged -> {
                    notificationsSettingsRepository.setScheduledTransactionAdvanceDays(event.days)
                    // Changing the days reschedules the same advance notification as changing its
                    // time.
                    advanceNotificationScheduler.scheduleNotification()
                }
            }
        }
    }
}
