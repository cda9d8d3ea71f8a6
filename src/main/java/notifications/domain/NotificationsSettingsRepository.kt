package notifications.domain

import kotlinx.coroutines.flow.Flow
import java.time.LocalTime

/** The reminder times and the scheduled transactions' advance days, as the notifications settings screen reads and sets them. */
interface NotificationsSettingsRepository {
    val scheduledTransactionAdvanceDaysFlow: Flow<Int>
    val startTimeFlow: Flow<LocalTime>
    val reminderTimeFlow: Flow<LocalTime>
    val endTimeFlow: Flow<LocalTime>
    val digestTimeFlow: Flow<LocalTime>
    val quietTimeFlow: Flow<LocalTime>

    suspend fun setScheduledTransactionAdvanceDays(days: Int)
    suspend fun setStartTime(time: LocalTime)
    suspend fun setReminderTime(time: LocalTime)
    suspend fun setEndTime(time: LocalTime)
    suspend fun setDigestTime(time: LocalTime)
    suspend fun setQuietTime(time: LocalTime)
}
