/*
 * Deletes a kept notification by sending its id to the repository of its kind: success, error or
 * in-advance. Each id is looked up only in the repository its kind selects.
 */
package app.notifications

import app.notification.repository.ErrorNotificationRepository
import app.notification.repository.InAdvanceNotificationRepository
import app.notification.repository.SuccessNotificationRepository

/** Drops a kept notification once it is dismissed. */
class DeleteInternalNotification(
    private val successNotifications: SuccessNotificationRepository,
    private val errorNotifications: ErrorNotificationRepository,
    private val inAdvanceNotifications: InAdvanceNotificationRepository,
) {
    /**
     * The when is exhaustive over Kind, so adding a kind will not compile until it is routed here.
     */
    suspend fun delete(notification: InternalNotification) = when (notification.kind) {
        InternalNotification.Kind.Success -> successNotifications.deleteById(notification.id)
        InternalNotification.Kind.Error -> errorNotifications.deleteById(notification.id)
        InternalNotification.Kind.InAdvance -> inAdvanceNotifications.deleteById(notification.id)
    }
}
