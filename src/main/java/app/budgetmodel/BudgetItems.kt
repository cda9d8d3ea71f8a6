package app.budgetmodel

import app.budget.domain.BudgetSummary
import app.budget2.BudgetItem

/** The budget's items with what was spent in them over the current period. */
data class BudgetItems(
    val items: List<BudgetItem>,
    val summary: BudgetSummary,
)
