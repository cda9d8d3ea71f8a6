package app.notification.model

import java.time.LocalDate

/** A notification kept after a scheduled transaction was turned into a transaction. */
data class RecurringSchedule(
    val id: Long?,
    val date: LocalDate,
    val title: String,
    val message: String,
)
