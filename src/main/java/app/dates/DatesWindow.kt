package app.dates

import java.time.LocalDate
import java.time.temporal.ChronoUnit

data class DatesWindow(
    val startDateInclusive: LocalDate,
    val endDateInclusive: LocalDate,
) {

    init {
        require(endDateInclusive >= startDateInclusive) { "endDateInclusive MUST be equal or after startDateInclusive" }
    }

    /**
     * Count number of days in the window, inclusive.
     *
     * @param capAtToday true if this method need to "cap" end date to today to match only the past
     */
    fun countDays(capAtToday: Boolean): Long {
        val daysEnd = run {
            val window = this
            val today = LocalDate.now()
            val atEnd = if (
                today >= window.startDateInclusive &&
                today < window.endDateInclusive &&
                capAtToday
            ) {
                today
            } else {
                window.endDateInclusive
            }
            atEnd
        }

        return ChronoUnit.DAYS
            .between(startDateInclusive, daysEnd) + 1
    }
}
