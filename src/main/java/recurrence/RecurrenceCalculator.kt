/*
 * Sends each rule to the calculator for its runtime subtype, using one calculator of each kind
 * supplied through the constructor. Both methods use a when expression with no else branch. This
 * compiles only while the branches cover every subtype, so a new rule type fails to build until a
 * branch is added here. The left flag is passed on unchanged, and each calculator defines its
 * meaning.
 */
package recurrence

import app.recurring.RecurrenceRule
import java.time.LocalDate

/**
 * Dispatches to the calculator matching the recurrence's type
 */
class RecurrenceCalculator(
    private val dailyRecurrenceCalculator: DailyRecurrenceCalculator,
    private val weeklyRecurrenceCalculator: WeeklyRecurrenceCalculator,
    private val monthlyRecurrenceCalculator: MonthlyRecurrenceCalculator,
    private val yearlyRecurrenceCalculator: YearlyRecurrenceCalculator
) {

    /**
     * Argument order differs by method: the calculators take afterDate first here but recurrence
     * first in occurrences, so new branches must keep that swap.
     */
    fun nextOccurrence(recurrence: RecurrenceRule, afterDate: LocalDate): LocalDate {
        return when (recurrence) {
            is RecurrenceRule.DailyRecurrence -> dailyRecurrenceCalculator.nextOccurrence(afterDate, recurrence)
            is RecurrenceRule.WeeklyRecurrence -> weeklyRecurrenceCalculator.nextOccurrence(afterDate, recurrence)
            is RecurrenceRule.MonthlyRecurrence -> monthlyRecurrenceCalculator.nextOccurrence(afterDate, recurrence)
            is RecurrenceRule.YearlyRecurrence -> yearlyRecurrenceCalculator.nextOccurrence(afterDate, recurrence)
        }
    }

    /**
     * Results come straight from the chosen calculator, in the ascending order in which it steps
     * from the rule's start date.
     */
    fun occurrences(
        recurrence: RecurrenceRule,
        startDate: LocalDate,
        endDate: LocalDate,
        left: Boolean
    ): List<LocalDate> {
        return when (recurrence) {
            is RecurrenceRule.DailyRecurrence -> dailyRecurrenceCalculator.occurrences(recurrence, startDate, endDate, left)
            is RecurrenceRule.WeeklyRecurrence -> weeklyRecurrenceCalculator.occurrences(recurrence, startDate, endDate, left)
            is RecurrenceRule.MonthlyRecurrence -> monthlyRecurrenceCalculator.occurrences(recurrence, startDate, endDate, left)
            is RecurrenceRule.YearlyRecurrence -> yearlyRecurrenceCalculator.occurrences(recurrence, startDate, endDate, left)
        }
    }
}
