/*
 * Holds a stored error notification: its date, its text and the transaction it concerns.
 */
package notifications

data class ScheduledErrorNotificationDb(
    val id: Long?,
    val date: Long,
    val title: String,
    val message: String,
    val transactionType: String,
    val transactionId: String
)
