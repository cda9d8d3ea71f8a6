/*
 * Steps a yearly rule forward one year at a time from its start date. Each step restores the day
 * from monthDay when plusYears has had to shorten it, so the month always stays that of the start
 * date. occurrences filters these steps through a window in the same way as the daily calculator.
 */
package recurrence

import app.recurring.RecurrenceRule
import java.time.LocalDate

/**
 * Calculates occurrence dates for yearly recurrence
 */
class YearlyRecurrenceCalculator {
    
    /**
     * A start on 29 February becomes the 28th in the next non-leap year. The 28th then stays put
     * until a leap year, where 28 < 29 lifts it back to the 29th.
     */
    fun nextOccurrence(afterDate: LocalDate, recurrence: RecurrenceRule.YearlyRecurrence): LocalDate {
        var next = recurrence.startDate
        while (next <= afterDate) {
            next = next.plusYears(1)
            // Handle leap year February 29th cases
            val day = recurrence.monthDay.dayOfMonth
            if (next.dayOfMonth < day) {
                // The day is capped at the month's length that year, so the 29th becomes the 29th
                // only in a leap year.
                next = next.withDayOfMonth(day.coerceAtMost(next.month.length(next.isLeapYear)))
            }
        }
        return next
    }
    
    fun occurrences(
        recurrence: RecurrenceRule.YearlyRecurrence, 
        startDate: LocalDate, 
        endDate: LocalDate, 
        left: Boolean
    ): List<LocalDate> {
        // When left is true, both ends are included. Otherwise startDate is excluded and endDate
        // is included.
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
        // The loop takes at least one step and ends on the first date past endDate, so the whole
        // span from the rule's start is walked on each call.
        do {
            next = next.plusYears(1)
            // Handle leap year February 29th cases
            val day = recurrence.monthDay.dayOfMonth
            if (next.dayOfMonth < day) {
                next = next.withDayOfMonth(day.coerceAtMost(next.month.length(next.isLeapYear)))
            }
            if (between(next)) list.add(next)
        } while (next < endDate.plusDays(1))
        return list
    }
}
