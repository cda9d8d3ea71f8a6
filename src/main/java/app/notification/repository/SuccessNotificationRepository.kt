/*
 * Declares storage for success notifications, kept as RecurringSchedule records: insert, observe
 * all, and delete by id or before a timestamp.
 */
package app.notification.repository

import app.notification.model.RecurringSchedule
import kotlinx.coroutines.flow.Flow

interface SuccessNotificationRepository {
    suspend fun deleteBefore(timestamp: Long)

    suspend fun deleteById(id: Long)

    fun observeAll(): Flow<List<RecurringSchedule>>

    suspend fun insert(model: RecurringSchedule)
}
