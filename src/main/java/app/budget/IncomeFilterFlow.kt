/*
 * Wraps a Realm results flow of income records and, on each change, emits at most one mapped
 * income transaction. IncomeFilterFlow hands every collector an IncomeFilterCollector, which keeps
 * records tagged with any of the requested category ids. It then picks the one with the smallest
 * converted amount through the repository's amountInfoService and maps it with the repository's
 * transactionMapper, emitting null when nothing matches.
 */
package app.budget

import io.realm.kotlin.notifications.ResultsChange
import app.transactions.IncomeTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IncomeFilterFlow(
    private val upstream: Flow<ResultsChange<IncomeTransactionDb>>,
    private val categoryIds: List<String>,
    private val repository: IncomeRepositoryImpl
) : Flow<IncomeTransaction?> {
    class IncomeFilterCollector(
        private val collector: FlowCollector<IncomeTransaction?>,
        private val categoryIds: List<String>,
        private val repository: IncomeRepositoryImpl
    ) : FlowCollector<ResultsChange<IncomeTransactionDb>> {
        override suspend fun emit(value: ResultsChange<IncomeTransactionDb>) {
            // A record qualifies when any of its categories has an id whose hex string appears in
            // categoryIds, so an empty categoryIds list filters out every record.
            val filtered = value.list.filter { transaction ->
                transaction.categories.any { category ->
                    categoryIds.contains(category.id.toHexString())
                }
            }
            // Keeps the transaction with the lowest converted amount
            val chosen = filtered.minByOrNull { tx ->
                repository.amountInfoService
                    .convertAmount(tx.transactionAmount!!, listOf(tx.walletConvertedAmount))
                    .amount
            }
            // Null is emitted rather than skipped, so collectors see an empty result after the
            // last matching record disappears.
            collector.emit(chosen?.let { repository.transactionMapper.toIncomeDomain(it) })
        }
    }

    override suspend fun collect(collector: FlowCollector<IncomeTransaction?>) {
        // Filtering and selection run again for every change the upstream delivers.
        upstream.collect(IncomeFilterCollector(collector, categoryIds, repository))
    }
}
