/*
 * Holds a stored success notification with an optional id, a date, a title and a message.
 */
package notifications

data class ScheduledSuccessNotificationDb(
    val id: Long?,
    val date: Long,
    val title: String,
    val message: String
)
