package app.mapping.dto

import java.time.LocalDate
import notifications.ScheduledSuccessNotificationDb
import app.scheduled.domain.RecurringScheduleRecord

fun ScheduledSuccessNotificationDb.toRecurringScheduleRecord(): RecurringScheduleRecord {
    return RecurringScheduleRecord(
        id = id!!,
        title = title,
        message = message,
        date = LocalDate.ofEpochDay(date)
    )
}
