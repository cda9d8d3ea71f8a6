/*
 * Builds savable categories from the seed parsers. Each method calls insertDefaults on the expense
 * or income parser and flattens every result into CategorySavable items through toExpenseItems or
 * toIncomeItems, which both use the held Context.
 */
package app.category.repository

import android.content.Context
import app.category.model.CategorySavable
import app.seed.InitExpenseCategories
import app.seed.InitIncomeCategories
import category.mapper.toExpenseItems
import category.mapper.toIncomeItems

class CategorySavableRepository(
    private val context: Context,
    private val expenseCategoriesJsonParser: InitExpenseCategories,
    private val incomeCategoriesJsonParser: InitIncomeCategories
) {
    /**
     * Each call runs insertDefaults again; nothing is cached here.
     */
    suspend fun getExpenseCategorySavables(): List<CategorySavable> =
        expenseCategoriesJsonParser.insertDefaults().flatMap { it.toExpenseItems(context) }

    suspend fun getIncomeCategorySavables(): List<CategorySavable> =
        incomeCategoriesJsonParser.insertDefaults().flatMap { it.toIncomeItems(context) }
}
