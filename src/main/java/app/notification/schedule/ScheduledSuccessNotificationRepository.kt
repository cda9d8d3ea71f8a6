/*
 * Exposes a NotificationScheduledSuccessDao as a SuccessNotificationRepository whose model type is
 * RecurringSchedule. Deletes go straight through, and inserts and observed lists are converted
 * with toRecurringScheduleDto and toRecurringScheduleRecord.
 */
package app.notification.schedule

import app.mapping.dto.toRecurringScheduleDto
import app.mapping.dto.toRecurringScheduleRecord
import app.notification.model.RecurringSchedule
import app.notification.repository.SuccessNotificationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import notification.scheduled.dao.NotificationScheduledSuccessDao

class ScheduledSuccessNotificationRepository(
	private val scheduledSuccessNotificationDao: NotificationScheduledSuccessDao,
) : SuccessNotificationRepository {
	override suspend fun deleteById(id: Long) = scheduledSuccessNotificationDao.deleteById(id)

	/**
	 * The timestamp is passed on as given, so the DAO decides its unit and whether the bound is
	 * inclusive.
	 */
	override suspend fun deleteBefore(timestamp: Long) = scheduledSuccessNotificationDao.deleteBefore(timestamp)

	override fun observeAll(): Flow<List<RecurringSchedule>> =
		scheduledSuccessNotificationDao
			.observeAll()
			.map { list -> list.map { it.toRecurringScheduleRecord() } }

	override suspend fun insert(model: RecurringSchedule) =
		scheduledSuccessNotificationDao
			.insert(model.toRecurringScheduleDto())
}
