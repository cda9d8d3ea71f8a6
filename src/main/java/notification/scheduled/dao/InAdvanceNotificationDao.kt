/*
 * Room access to the notification_scheduled_in_advance table: insert rows, observe all rows as a
 * Flow, delete one by id, or prune old ones.
 */
package notification.scheduled.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import notifications.ScheduledInAdvanceNotificationDb

@Dao
abstract class InAdvanceNotificationDao {
    @Insert
    abstract suspend fun insert(entity: ScheduledInAdvanceNotificationDb)

    @Query("SELECT * FROM notification_scheduled_in_advance")
    abstract fun observeAll(): Flow<List<ScheduledInAdvanceNotificationDb>>

    @Query("DELETE FROM notification_scheduled_in_advance WHERE id = :id")
    abstract suspend fun deleteById(id: Long)

    /**
     * Strict less-than, so a row dated exactly at the timestamp is kept.
     */
    @Query("DELETE FROM notification_scheduled_in_advance WHERE date < :timestamp")
    abstract suspend fun deleteBefore(timestamp: Long)
}
