/*
 * Keeps only the expense transactions that touch a child of the view model's category, and trims
 * each one to those child categories. The child ids come from one snapshot of the repository flow.
 */
package app.category.info

import app.transactions.ExpenseTransaction
import kotlinx.coroutines.flow.first

class FilterCategoriesSuspend(private val viewModel: CategoryDetailViewModel) :
    suspend (List<ExpenseTransaction>) -> List<ExpenseTransaction> {
    override suspend fun invoke(transactions: List<ExpenseTransaction>): List<ExpenseTransaction> {
        val flow = viewModel.expenseParentCategoryRepository.observeChildren(viewModel.categoryId)
        // first() suspends until the first id list arrives and then stops collecting, so later
        // changes to the children do not affect this call.
        val ids = CategoryIdFlow(flow).first()
        // Keep only transactions touching a child category, trimmed to those categories
        val filteredTransactions = transactions
            .filter {
                it.categories.isNotEmpty() && (it.categories.any { category ->
                    ids.contains(
                        category.id
                    )
                })
            }
            .map {
                it.copy(
                    categories = it.categories.filter { category -> ids.contains(category.id) }
                )
            }
        return filteredTransactions
    }
}
