/*
 * Room access to the notification_scheduled_error table: insert rows, observe all rows as a Flow,
 * delete one by id, or prune old ones.
 */
package notification.scheduled.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import notifications.ScheduledErrorNotificationDb

@Dao
abstract class ErrorNotificationDao {
    @Insert
    abstract suspend fun insert(entity: ScheduledErrorNotificationDb)

    @Query("SELECT * FROM notification_scheduled_error")
    abstract fun observeAll(): Flow<List<ScheduledErrorNotificationDb>>

    @Query("DELETE FROM notification_scheduled_error WHERE id = :id")
    abstract suspend fun deleteById(id: Long)

    /**
     * Strict less-than, so a row dated exactly at the timestamp is kept.
     */
    @Query("DELETE FROM notification_scheduled_error WHERE date < :timestamp")
    abstract suspend fun deleteBefore(timestamp: Long)
}
