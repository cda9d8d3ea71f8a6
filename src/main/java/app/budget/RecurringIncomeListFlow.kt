/*
 * A cold flow that turns a flow of recurring income objects into a flow of their linked income
 * transaction lists, using RecurringIncomeListCollector.
 */
package app.budget

import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecurringIncomeListFlow(
    private val upstream: Flow<RecurringIncomeTransactionDb>
) : Flow<List<IncomeTransactionDb>> {
    override suspend fun collect(collector: FlowCollector<List<IncomeTransactionDb>>) {
        // The upstream element type is non-null, so a null recurring object can never reach the
        // collector.
        upstream.collect(RecurringIncomeListCollector(collector))
    }
}
