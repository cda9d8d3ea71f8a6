/*
 * Computes dates of a daily rule by stepping interval days from the rule's start date, either for
 * the first date after a given day or for all dates in a window. Each call walks from the start
 * date, so interval must be positive or the loops never end.
 */
package recurrence

import app.recurring.RecurrenceRule
import java.time.LocalDate

/**
 * Calculates occurrence dates for daily recurrence
 */
class DailyRecurrenceCalculator {
    
    /**
     * Returns the first date strictly after afterDate, and returns startDate itself if that is
     * already later. With a three-day interval, a start on the 1st and afterDate on the 7th, the
     * steps run 1, 4, 7, 10, and the result is the 10th.
     */
    fun nextOccurrence(afterDate: LocalDate, recurrence: RecurrenceRule.DailyRecurrence): LocalDate {
        val interval = recurrence.interval
        var next = recurrence.startDate
        while (next <= afterDate) {
            next = next.plusDays(interval.toLong())
        }
        return next
    }
    
    fun occurrences(
        recurrence: RecurrenceRule.DailyRecurrence, 
        startDate: LocalDate, 
        endDate: LocalDate, 
        left: Boolean
    ): List<LocalDate> {
        val interval = recurrence.interval
        // When left is true, both ends are included. Otherwise startDate is excluded, while
        // endDate is still included through the plusDays(1) bound.
        fun between(date: LocalDate): Boolean {
            return if (left) {
                date >= startDate && date <= endDate
            } else {
                date > startDate && date < endDate.plusDays(1)
            }
        }

        val list = mutableListOf<LocalDate>()
        var next = recurrence.startDate
        // The start date is the first occurrence
        if (between(next)) list.add(next)
        // The loop always takes at least one step, and it stops on the first date past endDate,
        // which the between check has already rejected.
        do {
            next = next.plusDays(interval.toLong())
            if (between(next)) list.add(next)
        } while (next < endDate.plusDays(1))
        return list
    }
}
