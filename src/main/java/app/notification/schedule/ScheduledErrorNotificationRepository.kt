/*
 * Adapts an ErrorNotificationDao to ErrorNotificationRepository. Deletes go straight to the DAO,
 * while inserts and observed lists are converted with the mapping extensions, so callers only
 * handle ErrorNotificationModel.
 */
package app.notification.schedule

import app.mapping.dto.toScheduledTransactionDto
import app.mapping.dto.toScheduledTransactionRecord
import app.notification.model.ErrorNotificationModel
import app.notification.repository.ErrorNotificationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import notification.scheduled.dao.ErrorNotificationDao

class ScheduledErrorNotificationRepository(
	private val scheduledErrorNotificationDao: ErrorNotificationDao,
) : ErrorNotificationRepository {
	override suspend fun deleteById(id: Long) = scheduledErrorNotificationDao.deleteById(id)

	override suspend fun deleteBefore(timestamp: Long) = scheduledErrorNotificationDao.deleteBefore(timestamp)

	/**
	 * Each list the DAO emits is converted item by item, so order is kept and an empty list stays
	 * empty.
	 */
	override fun observeAll(): Flow<List<ErrorNotificationModel>> =
		scheduledErrorNotificationDao.observeAll()
			.map { list -> list.map { it.toScheduledTransactionRecord() } }

	override suspend fun insert(model: ErrorNotificationModel) =
		scheduledErrorNotificationDao.insert(model.toScheduledTransactionDto())
}
