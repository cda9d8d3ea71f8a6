/*
 * Combines the expense and income repositories' results for a single date.
 */
package scheduling

import budget.scheduled.ScheduledRecurringTransaction
import repository.ScheduledRecurringExpenseRepository
import repository.ScheduledRecurringIncomeRepository
import java.time.LocalDate

/** The scheduled expenses and incomes of one date. */
class GetScheduledTransactionsAtDate(
    private val scheduledExpenseRepository: ScheduledRecurringExpenseRepository,
    private val scheduledIncomeRepository: ScheduledRecurringIncomeRepository,
) {
    /**
     * This list is not sorted: it holds all expenses of the date followed by all incomes, and the
     * two queries run one after the other.
     */
    suspend operator fun invoke(date: LocalDate): List<ScheduledRecurringTransaction> =
        scheduledExpenseRepository.getScheduledByDate(date) + scheduledIncomeRepository.getScheduledIncomesOn(date)
}
