/*
 * Stores an error notification model, writing the date as an epoch-day count and the non-null
 * transaction type as its constant name.
 */
package app.mapping.dto

import notifications.ScheduledErrorNotificationDb
import app.notification.model.ErrorNotificationModel

fun ErrorNotificationModel.toScheduledTransactionDto(): ScheduledErrorNotificationDb {
    return ScheduledErrorNotificationDb(
        id = id,
        date = date.toEpochDay(),
        title = title,
        message = message,
        transactionType = transactionType.name,
        transactionId = transactionId
    )
}
