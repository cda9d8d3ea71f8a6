/*
 * Maps each query result change to domain expense transactions. The change's current list is
 * converted element by element with the repository's mapper, and the result is emitted downstream
 * as one list.
 */
package app.budget

import budget.ExpenseTransactionRepository
import io.realm.kotlin.notifications.ResultsChange
import app.transactions.ExpenseTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import kotlinx.coroutines.flow.FlowCollector

class TransactionMapCollectorB(
    private val downstream: FlowCollector<List<ExpenseTransaction>>,
    private val repository: ExpenseTransactionRepository
) :
    FlowCollector<ResultsChange<ExpenseTransactionDb>> {
    override suspend fun emit(value: ResultsChange<ExpenseTransactionDb>) {
        // One downstream list per change notification, in the same order as the change's list.
        downstream.emit(
            value
                .list
                .map {
                    repository.transactionMapper.toExpenseDomain(it)
                }
        )
    }
}
