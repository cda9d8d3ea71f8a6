/*
 * A cold flow that converts a flow of database income lists into domain income lists by routing
 * each emission through IncomeTransactionListCollector.
 */
package app.budget

import app.transactions.IncomeTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IncomeTransactionListFlow(
    private val upstream: Flow<List<IncomeTransactionDb>>,
    private val repository: IncomeRepositoryImpl
) : Flow<List<IncomeTransaction>> {
    override suspend fun collect(collector: FlowCollector<List<IncomeTransaction>>) {
        // The repository is passed through so the collector can reach its transactionMapper.
        upstream.collect(IncomeTransactionListCollector(collector, repository))
    }
}
