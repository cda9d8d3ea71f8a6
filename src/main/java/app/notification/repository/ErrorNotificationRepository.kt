/*
 * Declares storage for error notifications: insert one, observe all of them as a flow, and delete
 * by id or everything before a timestamp.
 */
package app.notification.repository

import app.notification.model.ErrorNotificationModel
import kotlinx.coroutines.flow.Flow

interface ErrorNotificationRepository {
    suspend fun deleteBefore(timestamp: Long)

    suspend fun deleteById(id: Long)

    fun observeAll(): Flow<List<ErrorNotificationModel>>

    suspend fun insert(model: ErrorNotificationModel)
}
