/*
 * Pairs the latest most-used expense and income categories of the selected workspace into one
 * value.
 */
package usecase

import app.category.stats.MostUsedCategories
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetMostUsedCategoriesInSelectedWorkspace(
    private val getMostUsedExpenseCategories: GetMostUsedExpenseCategoriesInSelectedWorkspace,
    private val getMostUsedIncomeCategories: GetMostUsedIncomeCategoriesInSelectedWorkspace
) {
    /**
     * combine emits only after both sources have emitted once, and then again whenever either one
     * changes.
     */
    operator fun invoke(): Flow<MostUsedCategories> =
        combine(getMostUsedExpenseCategories(), getMostUsedIncomeCategories()) { expenseCategories, incomeCategories ->
            MostUsedCategories(expenseCategories, incomeCategories)
        }
}
