/*
 * Turns a stored error notification into its model and converts the day count to a date. A null id
 * throws, and the type string must name a ScheduledTransactionType constant or valueOf throws.
 */
package app.mapping.dto

import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionType
import java.time.LocalDate
import notifications.ScheduledErrorNotificationDb
import app.notification.model.ErrorNotificationModel as ScheduledTransactionRecord

fun ScheduledErrorNotificationDb.toScheduledTransactionRecord(): ScheduledTransactionRecord {
    return ScheduledTransactionRecord(
        id = id!!,
        title = title,
        message = message,
        date = LocalDate.ofEpochDay(date),
        transactionId = transactionId,
        transactionType = ScheduledTransactionType.valueOf(transactionType)
    )
}
