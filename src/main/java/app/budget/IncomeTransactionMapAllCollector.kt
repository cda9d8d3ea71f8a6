/*
 * Reads the current result list from each Realm results change and emits it as domain income
 * transactions, converting every element through the repository's transactionMapper.
 */
package app.budget

import app.transactions.IncomeTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.FlowCollector

class IncomeTransactionMapAllCollector(
    private val collector: FlowCollector<List<IncomeTransaction>>,
    private val repository: IncomeRepositoryImpl
) : FlowCollector<ResultsChange<IncomeTransactionDb>> {
    override suspend fun emit(value: ResultsChange<IncomeTransactionDb>) {
        // Only value.list is used, so each emission carries the full current result set in mapped
        // form.
        collector.emit(value.list.map { repository.transactionMapper.toIncomeDomain(it) })
    }
}
