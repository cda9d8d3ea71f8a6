package recurrence

import app.recurring.RecurrenceRule
import java.time.LocalDate

/**
 * Calculates occurrence dates for monthly recurrence
 */
class MonthlyRecurrenceCalculator {
    
    fun nextOccurrence(afterDate: LocalDate, recurrence: RecurrenceRule.MonthlyRecurrence): LocalDate {
        val interval = recurrence.interval
        val day = recurrence.dayOfMonth
        var next = recurrence.startDate.withDayOfMonth(day)
        
        while (next <= afterDate) {
            next = next.plusMonths(interval.toLong())
            // Restore the recurrence's day of month, capped at the month's length
            if (next.dayOfMonth < day) {
                next = next.withDayOfMonth(day.coerceAtMost(next.month.length(next.isLeapYear)))
            }
        }
        return next
    }
    
    fun occurrences(
        recurrence: RecurrenceRule.MonthlyRecurrence, 
        startDate: LocalDate, 
        endDate: LocalDate, 
        left: Boolean
    ): List<LocalDate> {
        val interval = recurrence.interval
        val day = recurrence.dayOfMonth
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
        do {
            next = next.plusMonths(interval.toLong())
            // Restore the recurrence's day of month, capped at the month's length
            if (next.dayOfMonth < day) {
                next = next.withDayOfMonth(day.coerceAtMost(next.month.length(next.isLeapYear)))
            }
            if (between(next)) list.add(next)
        } while (next < endDate.plusDays(1))
        return list
    }
}
