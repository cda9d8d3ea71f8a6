/*
 * Keeps expense and income categories apart, each in its own typed list.
 */
package app.category.stats

import app.category.model.ExpenseCategory
import app.category.model.IncomeCategory

data class MostUsedCategories(
    val expenseCategories: List<ExpenseCategory>,
    val incomeCategories: List<IncomeCategory>
)
