/*
 * Converts each emitted list of database expense records into domain expense transactions with the
 * repository's mapper, then passes the whole mapped list to the downstream collector in one
 * emission.
 */
package app.budget

import budget.ExpenseTransactionRepository
import app.transactions.ExpenseTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import kotlinx.coroutines.flow.FlowCollector

class ListMapCollector(
    private val downstream: FlowCollector<List<ExpenseTransaction>>,
    private val repository: ExpenseTransactionRepository
) :
    FlowCollector<List<ExpenseTransactionDb>> {
    override suspend fun emit(value: List<ExpenseTransactionDb>) {
        // Mapping keeps the input order and size, so an empty input still emits an empty list.
        downstream.emit(
            value
                .map {
                    repository.transactionMapper.toExpenseDomain(it)
                }
        )
    }
}
