/*
 * Merges the three notification repositories' flows into one list of InternalNotification, tagging
 * each item with its kind and sorting newest date first. combine emits only after each source has
 * emitted once, then again whenever any of them emits.
 */
package app.notifications

import app.notification.repository.ErrorNotificationRepository
import app.notification.repository.InAdvanceNotificationRepository
import app.notification.repository.SuccessNotificationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The kept notifications of the three kinds, latest first. */
class GetInternalNotificationsUseCase(
    private val successNotifications: SuccessNotificationRepository,
    private val errorNotifications: ErrorNotificationRepository,
    private val inAdvanceNotifications: InAdvanceNotificationRepository,
) {
    /**
     * A null id is mapped to 0. The sort is stable, so items on the same date stay in success,
     * error, in-advance order.
     */
    fun observeNotifications(): Flow<List<InternalNotification>> = combine(
        successNotifications.observeAll(),
        errorNotifications.observeAll(),
        inAdvanceNotifications.observeAll(),
    ) { success, error, inAdvance ->
        (success.map { InternalNotification(it.id ?: 0, it.date, it.title, it.message, InternalNotification.Kind.Success) } +
            error.map { InternalNotification(it.id ?: 0, it.date, it.title, it.message, InternalNotification.Kind.Error) } +
            inAdvance.map { InternalNotification(it.id ?: 0, it.date, it.title, it.message, InternalNotification.Kind.InAdvance) })
            .sortedByDescending { it.date }
    }
}
