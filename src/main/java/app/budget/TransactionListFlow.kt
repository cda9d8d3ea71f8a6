/*
 * Turns a flow of single-query change notifications into a flow of the recurring expense records
 * they carry.
 */
package app.budget

import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import io.realm.kotlin.notifications.SingleQueryChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransactionListFlow(
    private val upstream: Flow<SingleQueryChange<RecurringExpenseTransactionDb>>
) :
    Flow<RecurringExpenseTransactionDb> {
    override suspend fun collect(collector: FlowCollector<RecurringExpenseTransactionDb>) {
        // Each collect call wraps the caller's collector in a new TransactionListCollector, which
        // drops notifications without an object.
        upstream.collect(TransactionListCollector(collector))
    }

}
