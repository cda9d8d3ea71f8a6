package app.notification.model

import com.velreto.valdato.recurring_transactions.domain.RecurringTransactionType
import java.time.LocalDate

/** A notification kept when a scheduled transaction is announced days in advance. */
data class InAdvanceNotificationModel(
    val id: Long?,
    val date: LocalDate,
    val title: String,
    val message: String,
    val recurringTransactionType: RecurringTransactionType?,
    val recurringTransactionId: String?,
)
