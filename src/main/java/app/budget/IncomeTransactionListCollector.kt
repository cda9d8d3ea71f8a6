/*
 * Turns each emitted list of database income rows into a list of domain income transactions, using
 * the repository's transactionMapper.
 */
package app.budget

import app.transactions.IncomeTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import kotlinx.coroutines.flow.FlowCollector

class IncomeTransactionListCollector(
    private val collector: FlowCollector<List<IncomeTransaction>>,
    private val repository: IncomeRepositoryImpl
) : FlowCollector<List<IncomeTransactionDb>> {
    override suspend fun emit(value: List<IncomeTransactionDb>) {
        // The map keeps list order and size, so an empty input list is emitted as an empty list.
        collector.emit(value.map { repository.transactionMapper.toIncomeDomain(it) })
    }
}
