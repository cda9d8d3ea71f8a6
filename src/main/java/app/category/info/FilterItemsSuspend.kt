/*
 * Keeps only the income transactions that touch a child of the view model's category, and trims
 * each one to those children. The child ids are read once from the income repository flow.
 */
package app.category.info

import app.transactions.IncomeTransaction
import kotlinx.coroutines.flow.first

class FilterItemsSuspend(private val viewModel: CategoryDetailViewModel) :
    suspend (List<IncomeTransaction>) -> List<IncomeTransaction> {
    override suspend fun invoke(transactions: List<IncomeTransaction>): List<IncomeTransaction> {
        val flow = viewModel.incomeParentCategoryRepository.observeChildren(viewModel.categoryId)
        val ids = ItemIdFlow(flow).first()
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
                // For example, with children {a, b}, a transaction with categories [a, c] becomes
                // [a], and one with only [c] has already been dropped.
                it.copy(
                    categories = it.categories.filter { category -> ids.contains(category.id) }
                )
            }
        return filteredTransactions
    }
}
