package settings

import app.notifications.ReminderPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.time.LocalTime

/** The notification settings that the scheduled transactions' workers are timed by. */
class NotificationsSettingsRepository(private val reminderPreferences: ReminderPreferences) {

    /** The time of day at which a due scheduled transaction is turned into a transaction. */
    fun getTransactionTime(): Flow<LocalTime> = reminderPreferences.scheduledTransactionAtDayTime.map(LocalTime::parse)

    /** The time of day of the notification sent days in advance of a scheduled transaction. */
    fun getNotificationTime(): Flow<LocalTime> = reminderPreferences.scheduledTransactionAdvanceTime.map(LocalTime::parse)

    fun getDaysInAdvance(): Flow<Int> = reminderPreferences.scheduledTransactionAdvanceDays

    fun dailyReminderTime(): Flow<LocalTime> = reminderPreferences.dailyReminderTime.map(LocalTime::parse)

    fun statsReminderTime(): Flow<LocalTime> = reminderPreferences.monthlyStatsReminderTime.map(LocalTime::parse)

    fun budgetResultTime(): Flow<LocalTime> = reminderPreferences.budgetResultReminderTime.map(LocalTime::parse)
}
