package notifications2

import java.time.LocalTime

/** What the notifications settings screen asks for: a reminder time or the advance days changed. */
sealed interface NotificationEvent {
    data class DailyReminderTimeChanged(val time: LocalTime) : NotificationEvent
    data class MonthlyStatsTimeChanged(val time: LocalTime) : NotificationEvent
    data class BudgetResultTimeChanged(val time: LocalTime) : NotificationEvent
    data class ScheduledTransactionAddedTimeChanged(val time: LocalTime) : NotificationEvent
    data class ScheduledTransactionAdvanceTimeChanged(val time: LocalTime) : NotificationEvent
    data class ScheduledTransactionAdvanceDaysChanged(val days: Int) : NotificationEvent
}
