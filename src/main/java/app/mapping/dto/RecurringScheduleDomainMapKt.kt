/*
 * Turns a stored success notification into the schedule model and converts its epoch-day count
 * into a date, and a null id throws.
 */
package app.mapping.dto

import java.time.LocalDate
import notifications.ScheduledSuccessNotificationDb
import app.notification.model.RecurringSchedule as RecurringScheduleRecord

fun ScheduledSuccessNotificationDb.toRecurringScheduleRecord(): RecurringScheduleRecord {
    return RecurringScheduleRecord(
        id = id!!,
        title = title,
        message = message,
        date = LocalDate.ofEpochDay(date)
    )
}
