/*
 * Holds the most-used expense and income categories, ready for display.
 */
package mostused

import category.ui.CategoryUi

data class MostUsedCategoriesUi(
    val expenseCategories: List<CategoryUi>,
    val incomeCategories: List<CategoryUi>
)
