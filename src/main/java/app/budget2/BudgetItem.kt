package app.budget2

import app.category.model.ExpenseCategory

/** One of the budget's categories. */
data class BudgetItem(val category: ExpenseCategory)
