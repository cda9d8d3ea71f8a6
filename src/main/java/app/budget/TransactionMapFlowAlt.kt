/*
 * Wraps a flow of query result changes so that callers collect lists of domain expense
 * transactions.
 */
package app.budget

import budget.ExpenseTransactionRepository
import io.realm.kotlin.notifications.ResultsChange
import app.transactions.ExpenseTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransactionMapFlowAlt(
    private val upstream: Flow<ResultsChange<ExpenseTransactionDb>>,
    private val repository: ExpenseTransactionRepository
) :
    Flow<List<ExpenseTransaction>> {
    /**
     * Each collect call subscribes to upstream through a new TransactionMapCollectorAlt, built
     * from the caller's collector and this repository.
     */
    override suspend fun collect(
        downstream: FlowCollector<List<ExpenseTransaction>>
    ) = upstream.collect(TransactionMapCollectorAlt(downstream, repository))
}
