/*
 * Turns the schedule model back into a stored success notification, with the date kept as a day
 * count.
 */
package app.mapping.dto

import notifications.ScheduledSuccessNotificationDb
import app.notification.model.RecurringSchedule

fun RecurringSchedule.toRecurringScheduleDto(): ScheduledSuccessNotificationDb {
    return ScheduledSuccessNotificationDb(
        id = id,
        date = date.toEpochDay(),
        title = title,
        message = message
    )
}
