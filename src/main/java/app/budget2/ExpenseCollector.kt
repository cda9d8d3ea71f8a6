/*
 * Maps each list of budget items to a stream of per-category expense rows, which BudgetViewModel's
 * expenses flow runs once per holder snapshot.
 */
package app.budget2

import app.budgetdata.BudgetDataManager
import app.budgetmodel.Budget
import category.ui.toCategoryUi
import app.ui.transactions.CurrencyScope
import app.ui.transactions.toTransactionUi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/** Emits the budget's expenses per category, mapped to UI items, for each list of budget items. */
class ExpenseCollector(
    private val budgetDataManager: BudgetDataManager,
    private val budget: Budget,
) : suspend (FlowCollector<List<ExpenseCategoryItem>>, List<BudgetItem>) -> Unit {
    /**
     * emitAll forwards values until the data manager's flow completes; under transformLatest, a
     * newer item list cancels this call.
     */
    override suspend fun invoke(
        collector: FlowCollector<List<ExpenseCategoryItem>>,
        items: List<BudgetItem>,
    ) {
        // Transactions are converted with CurrencyScope.User, while spent and budgeted values are
        // passed on unchanged.
        collector.emitAll(
            budgetDataManager.getCategoryExpenses(budget, items).map { categories ->
                categories.map { category ->
                    ExpenseCategoryItem(
                        category.category.toCategoryUi(),
                        category.spent,
                        category.budgeted,
                        category.transactions.map { it.toTransactionUi(CurrencyScope.User) },
                    )
                }
            }
        )
    }
}
