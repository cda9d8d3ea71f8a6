package app.budgetdata

import app.budgetmodel.Budget
import app.dates.DatesWindow
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import java.time.LocalDate

/**
 * The budget's period at [date]. A [BudgetRecurrence.Once] budget has one period, from its start date to its end date.
 * A recurring budget's first period ends at its end date (and starts at its start date, if it has one); each next
 * period is one recurrence (times its interval) longer. Before the first period, the first one.
 */
fun Budget.periodAt(date: LocalDate): DatesWindow {
    if (recurrence == BudgetRecurrence.Once) return DatesWindow(startDate ?: endDate, endDate)
    var k = 0L
    while (periodEnd(k) < date) k++
    val start = if (k == 0L) startDate ?: periodEnd(-1) else periodEnd(k - 1).plusDays(1)
    return DatesWindow(start, periodEnd(k))
}

/** The end of the period [k] periods after the first one. */
private fun Budget.periodEnd(k: Long): LocalDate {
    val n = (interval ?: 1).coerceAtLeast(1) * k
    return when (recurrence) {
        BudgetRecurrence.Weekly -> endDate.plusWeeks(n)
        BudgetRecurrence.Biweekly -> endDate.plusWeeks(2 * n)
        BudgetRecurrence.Monthly -> endDate.plusMonths(n)
        BudgetRecurrence.Yearly -> endDate.plusYears(n)
        BudgetRecurrence.Once -> endDate
    }
}
