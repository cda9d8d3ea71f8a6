package notifications.settings

import app.notifications.NotificationSettings
import app.notifications.ReminderPreferences
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import notifications.domain.NotificationsSettingsRepository

class NotificationSettingsRepository(
    private val notificationsDataStore: ReminderPreferences
) : NotificationsSettingsRepository {

    override val scheduledTransactionAdvanceDaysFlow: Flow<Int>
        get() = notificationsDataStore.scheduledTransactionAdvanceDaysFlow

    override val startTimeFlow: Flow<LocalTime>
        get() = notificationsDataStore.budgetResultReminderTimeFlow.map {
            LocalTime.parse(
                it ?: NotificationSettings.defaultBudgetResultReminderTime
            )
        }

    override suspend fun setScheduledTransactionAdvanceDays(days: Int) {
        notificationsDataStore.setScheduledTransactionAdvanceDays(days)
    }

    override val reminderTimeFlow: Flow<LocalTime>
        get() = notificationsDataStore.scheduledTransactionAdvanceTimeFlow.map {
            LocalTime.parse(
                it ?: NotificationSettings.defaultDailyReminderTime
            )
        }

    override val endTimeFlow: Flow<LocalTime>
        get() = notificationsDataStore.dailyReminderTimeFlow.map {
            LocalTime.parse(
                it ?: NotificationSettings.defaultDailyReminderTime
            )
        }

    override suspend fun setStartTime(time: LocalTime) {
        notificationsDataStore.setBudgetResultReminderTime(time.format(DateTimeFormatter.ISO_TIME))
    }

    override val digestTimeFlow: Flow<LocalTime>
        get() = notificationsDataStore.scheduledTransactionAtDayTimeFlow.map {
            LocalTime.parse(
                it ?: NotificationSettings.defaultDailyReminderTime
            )
        }

    override suspend fun setEndTime(time: LocalTime) {
        notificationsDataStore.setMonthlyStatsReminderTime(time.format(DateTimeFormatter.ISO_TIME))
    }

    override suspend fun setReminderTime(time: LocalTime) {
        notificationsDataStore.setDailyReminderTime(time.format(DateTimeFormatter.ISO_TIME))
    }

    override suspend fun setDigestTime(time: LocalTime) {
        notificationsDataStore.setScheduledTransactionAdvanceTime(time.format(DateTimeFormatter.ISO_TIME))
    }

    override val quietTimeFlow: Flow<LocalTime>
        get() = notificationsDataStore.monthlyStatsReminderTimeFlow.map {
            LocalTime.parse(
                it ?: NotificationSettings.defaultMonthlyStatsReminderTime
            )
        }

    override suspend fun setQuietTime(time: LocalTime) {
        notificationsDataStore.setScheduledTransactionAtDayTime(time.format(DateTimeFormatter.ISO_TIME))
    }
}
