/*
 * Adapts a Realm results-change flow into a flow of income domain lists. Each collect call
 * subscribes to the upstream flow and passes every change to IncomeTransactionMapCollector,
 * together with the repository.
 */
package app.budget

import app.transactions.IncomeTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IncomeCollectUnitFlow(
    private val upstream: Flow<ResultsChange<IncomeTransactionDb>>,
    private val repository: IncomeRepositoryImpl
) : Flow<List<IncomeTransaction>> {
    /**
     * Nothing happens until collect is called, and a second collector starts a second upstream
     * subscription.
     */
    override suspend fun collect(collector: FlowCollector<List<IncomeTransaction>>) {
        upstream.collect(IncomeTransactionMapCollector(collector, repository))
    }
}
