/*
 * Pairs one calendar month with the scheduled recurring transactions listed for it.
 */
package budget.scheduled

import java.time.YearMonth

data class MonthAndScheduledTransactions(
    val yearMonth: YearMonth,
    val scheduledTransactions: List<ScheduledRecurringTransaction>,
)
