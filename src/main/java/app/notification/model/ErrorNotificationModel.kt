package app.notification.model

import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionType
import java.time.LocalDate

/** A notification kept when a scheduled transaction could not be turned into a transaction. */
data class ErrorNotificationModel(
    val id: Long?,
    val date: LocalDate,
    val title: String,
    val message: String,
    val transactionType: ScheduledTransactionType,
    val transactionId: String,
)
