/*
 * Turns each Realm results snapshot of expense transactions into domain transactions restricted to
 * a chosen category set, then emits that list downstream. Every emission remaps the whole current
 * list, not only the changed entries.
 */
package app.budget

import budget.ExpenseTransactionRepository
import io.realm.kotlin.notifications.ResultsChange
import app.transactions.ExpenseTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import kotlinx.coroutines.flow.FlowCollector

class CategoryFilteredCollector(
    private val downstream: FlowCollector<List<ExpenseTransaction>>,
    private val categories: List<String>,
    private val repository: ExpenseTransactionRepository
) :
    FlowCollector<ResultsChange<ExpenseTransactionDb>> {
    /**
     * With categories ["a1"], a transaction tagged a1 and b2 is kept with only a1 left, while one
     * tagged b2 alone is dropped; an empty categories list passes everything through unchanged.
     */
    override suspend fun emit(value: ResultsChange<ExpenseTransactionDb>) {
        // Keeps transactions with at least one selected category, then keeps only the selected categories on each
        downstream.emit(
            value
                .list
                .filter { transactionDb ->
                    categories.isEmpty() || transactionDb.categories.any {
                        // Database category ids are matched through their hex string form.
                        categories.contains(it.id.toHexString())
                    }
                }
                .map {
                    repository.transactionMapper.toExpenseDomain(it)
                }
                .map { transaction ->
                    transaction.copy(categories = transaction.categories.filter {
                        categories.isEmpty() || categories.contains(it.id)
                    })
                }
        )
    }
}
