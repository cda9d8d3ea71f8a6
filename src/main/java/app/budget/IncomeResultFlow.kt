/*
 * A cold flow that turns a single-object Realm change flow into a flow of nullable recurring
 * income objects, using IncomeResultCollector.
 */
package app.budget

import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb
import io.realm.kotlin.notifications.SingleQueryChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IncomeResultFlow(
    private val upstream: Flow<SingleQueryChange<RecurringIncomeTransactionDb>>
) : Flow<RecurringIncomeTransactionDb?> {
    override suspend fun collect(collector: FlowCollector<RecurringIncomeTransactionDb?>) {
        // Each collect builds a new collector around the caller's collector, so separate
        // subscriptions never share state.
        upstream.collect(IncomeResultCollector(collector))
    }
}
