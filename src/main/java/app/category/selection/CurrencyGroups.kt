/*
 * Mutable holder of category selections: expense and income categories, as flat lists and grouped
 * by parent. All four start empty.
 */
package app.category.selection

import app.category.model.CategorySavable
import app.category.model.ParenCategorySavable

class CurrencyGroups {
    var expenseCategoryGroups: Map<ParenCategorySavable, List<CategorySavable>> = emptyMap()
    var incomeCategoryGroups: Map<ParenCategorySavable, List<CategorySavable>> = emptyMap()
    var expenseCategories: List<CategorySavable> = emptyList()
    var incomeCategories: List<CategorySavable> = emptyList()
}
