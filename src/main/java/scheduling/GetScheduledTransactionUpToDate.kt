/*
 * Merges both repositories' results up to a date into one list ordered by date.
 */
package scheduling

import budget.scheduled.ScheduledRecurringTransaction
import repository.ScheduledRecurringExpenseRepository
import repository.ScheduledRecurringIncomeRepository
import java.time.LocalDate

/** The scheduled expenses and incomes due on or before a date, oldest first. */
class GetScheduledTransactionUpToDate(
    private val scheduledExpenseRepository: ScheduledRecurringExpenseRepository,
    private val scheduledIncomeRepository: ScheduledRecurringIncomeRepository,
) {
    /**
     * sortedBy is stable, so when an expense and an income share a date, the expense stays before
     * the income.
     */
    suspend operator fun invoke(date: LocalDate): List<ScheduledRecurringTransaction> =
        (scheduledExpenseRepository.getScheduledUpTo(date) + scheduledIncomeRepository.getScheduledIncomesUpTo(date))
            .sortedBy { it.date }
}
