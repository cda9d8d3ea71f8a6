/*
 * Wraps an InAdvanceNotificationDao behind InAdvanceNotificationRepository. Deletes pass through
 * unchanged, while inserts and observation convert between InAdvanceNotificationModel and the
 * DAO's type with toRecurringTransactionDto and toRecurringTransactionRecord.
 */
package app.notification.schedule

import app.mapping.dto.toRecurringTransactionDto
import app.mapping.dto.toRecurringTransactionRecord
import app.notification.model.InAdvanceNotificationModel
import app.notification.repository.InAdvanceNotificationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import notification.scheduled.dao.InAdvanceNotificationDao

class ScheduledInAdvanceNotificationRepository(private val scheduledInAdvanceNotificationDao: InAdvanceNotificationDao) : InAdvanceNotificationRepository {
	override suspend fun deleteById(id: Long) = scheduledInAdvanceNotificationDao.deleteById(id)

	override suspend fun deleteBefore(timestamp: Long) =
		scheduledInAdvanceNotificationDao
			.deleteBefore(timestamp)

	/**
	 * Conversion runs on every emission inside the flow, so each update the DAO publishes reaches
	 * collectors already converted and in the same order.
	 */
	override fun observeAll(): Flow<List<InAdvanceNotificationModel>> =
		scheduledInAdvanceNotificationDao
			.observeAll()
			.map { list -> list.map { it.toRecurringTransactionRecord() } }

	override suspend fun insert(model: InAdvanceNotificationModel) =
		scheduledInAdvanceNotificationDao
			.insert(model.toRecurringTransactionDto())
}
