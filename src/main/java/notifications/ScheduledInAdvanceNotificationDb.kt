/*
 * Holds a stored advance notification, which may be linked to a recurring transaction.
 */
package notifications

data class ScheduledInAdvanceNotificationDb(
    val id: Long?,
    val date: Long,
    val title: String,
    val message: String,
    val recurringTransactionType: String?,
    val recurringTransactionId: String?
)
