/*
 * Turns a stored in-advance notification into its model. A null id throws, and a type string that
 * is present must name a RecurringTransactionType constant or valueOf throws, while a null type
 * stays null.
 */
package app.mapping.dto

import com.velreto.valdato.recurring_transactions.domain.RecurringTransactionType
import java.time.LocalDate
import notifications.ScheduledInAdvanceNotificationDb
import app.notification.model.InAdvanceNotificationModel as RecurringTransactionRecord

fun ScheduledInAdvanceNotificationDb.toRecurringTransactionRecord(): RecurringTransactionRecord {
    return RecurringTransactionRecord(
        id = id!!,
        title = title,
        message = message,
        date = LocalDate.ofEpochDay(date),
        recurringTransactionType = recurringTransactionType?.let {RecurringTransactionType.valueOf(it)},
        recurringTransactionId = recurringTransactionId
    )
}
