package app.budgetmodel

import app.budget.domain.BudgetSummary
import app.dates.DatesWindow

/** What is spent and what remains of the budget in [period]. */
data class RemainingBudget(
    val period: DatesWindow,
    val summary: BudgetSummary,
)
