/*
 * Turns a flow of database transaction lists into a flow of ExpenseTransaction lists by handing
 * every upstream emission to ListMapCollector along with the repository.
 */
package app.budget

import budget.ExpenseTransactionRepository
import app.transactions.ExpenseTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(
    private val upstream: Flow<List<ExpenseTransactionDb>>,
    private val repository: ExpenseTransactionRepository
) : Flow<List<ExpenseTransaction>> {
    override suspend fun collect(collector: FlowCollector<List<ExpenseTransaction>>) {
        // Each collect call starts its own collection of upstream with a fresh ListMapCollector
        // wrapping that caller's collector.
        upstream.collect(ListMapCollector(collector, repository))
    }
}
