/*
 * Declares storage for in-advance notifications: insert one, observe all of them as a flow, and
 * delete by id or everything before a timestamp.
 */
package app.notification.repository

import app.notification.model.InAdvanceNotificationModel
import kotlinx.coroutines.flow.Flow

interface InAdvanceNotificationRepository {
    suspend fun deleteBefore(timestamp: Long)

    suspend fun deleteById(id: Long)

    fun observeAll(): Flow<List<InAdvanceNotificationModel>>

    suspend fun insert(model: InAdvanceNotificationModel)
}
