/*
 * Adapts a ReminderPreferences store, which keeps times as text, to the
 * NotificationsSettingsRepository contract by converting in both directions. Each time flow maps
 * stored strings through LocalTime.parse, and each setter formats with ISO_TIME before writing, so
 * values round-trip; the advance-days setting passes through unchanged as an Int.
 */
package notifications.settings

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
        get() = notificationsDataStore.scheduledTransactionAdvanceDays

    /**
     * Start time is read from and written to the budget-result reminder key; each other time pair
     * likewise uses one store key for both reading and writing.
     */
    override val startTimeFlow: Flow<LocalTime>
        get() = notificationsDataStore.budgetResultReminderTime.map {
            // A stored string that is not an ISO local time makes parse throw
            // DateTimeParseException, which ends collection of this flow.
            LocalTime.parse(it)
        }

    override suspend fun setScheduledTransactionAdvanceDays(days: Int) {
        notificationsDataStore.setScheduledTransactionAdvanceDays(days)
    }

    override val reminderTimeFlow: Flow<LocalTime>
        get() = notificationsDataStore.scheduledTransactionAdvanceTime.map {
            LocalTime.parse(it)
        }

    override val endTimeFlow: Flow<LocalTime>
        get() = notificationsDataStore.dailyReminderTime.map {
            LocalTime.parse(it)
        }

    override suspend fun setStartTime(time: LocalTime) {
        // Formatting 08:30 with ISO_TIME gives "08:30:00", which LocalTime.parse reads back as
        // 08:30.
        notificationsDataStore.setBudgetResultReminderTime(time.format(DateTimeFormatter.ISO_TIME))
    }

    override val digestTimeFlow: Flow<LocalTime>
        get() = notificationsDataStore.scheduledTransactionAtDayTime.map {
            LocalTime.parse(it)
        }

    override suspend fun setEndTime(time: LocalTime) {
        notificationsDataStore.setDailyReminderTime(time.format(DateTimeFormatter.ISO_TIME))
    }

    override suspend fun setReminderTime(time: LocalTime) {
        notificationsDataStore.setScheduledTransactionAdvanceTime(time.format(DateTimeFormatter.ISO_TIME))
    }

    override suspend fun setDigestTime(time: LocalTime) {
        notificationsDataStore.setScheduledTransactionAtDayTime(time.format(DateTimeFormatter.ISO_TIME))
    }

    /**
     * Quiet time is backed by the monthly-stats reminder key.
     */
    override val quietTimeFlow: Flow<LocalTime>
        get() = notificationsDataStore.monthlyStatsReminderTime.map {
            LocalTime.parse(it)
        }

    override suspend fun setQuietTime(time: LocalTime) {
        notificationsDataStore.setMonthlyStatsReminderTime(time.format(DateTimeFormatter.ISO_TIME))
    }
}
