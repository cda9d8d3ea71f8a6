/*
 * Exposes a flow of recurring expense records as a flow of their transaction lists.
 */
package app.budget

import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecurringListFlow(
    private val upstream: Flow<RecurringExpenseTransactionDb>
) :
    Flow<List<ExpenseTransactionDb>> {
    override suspend fun collect(collector: FlowCollector<List<ExpenseTransactionDb>>) {
        // Each collect call subscribes to upstream anew, wrapping the caller's collector in a
        // fresh RecurringListCollector, so nothing runs until this flow is collected.
        upstream.collect(RecurringListCollector(collector))
    }
}
