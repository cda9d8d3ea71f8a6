package app.notifications

import java.time.LocalDate

/**
 * A notification the app keeps in Room about a scheduled transaction (added, failed or coming) and shows on home
 * until it is dismissed.
 */
data class InternalNotification(
    val id: Long,
    val date: LocalDate,
    val title: String,
    val message: String,
    val kind: Kind,
) {
    enum class Kind { Success, Error, InAdvance }
}
