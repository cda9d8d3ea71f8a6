package app.budget.diary

import category.ui.CategoryUi

/** The most used expense and income categories, as shown in the diary's category picker. */
data class CategorySummary(
    val expenseCategories: List<CategoryUi>,
    val incomeCategories: List<CategoryUi>,
)
