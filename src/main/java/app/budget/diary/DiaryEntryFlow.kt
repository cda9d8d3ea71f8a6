package app.budget.diary

import app.ledger.AbstractTransaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.summary.SummaryMapper as DiaryEntryMapper
import app.ui.transactions.CurrencyScope
import app.ui.transactions.DateWithTransactionsUi
import app.ui.transactions.toTransactionUi

/**
 * Maps every emitted list through [mapper] and turns each resulting entry into a
 * [DateWithTransactionsUi], converting its transactions with [toTransactionUi]
 * using [CurrencyScope.User].
 *
 *  Cold and bounded by the upstream.
 */
class DiaryEntryFlow(
    private val upstream: Flow<List<AbstractTransaction>>,
    private val mapper: DiaryEntryMapper,
) : Flow<List<DateWithTransactionsUi>> {
    override suspend fun collect(downstream: FlowCollector<List<DateWithTransactionsUi>>) {
        upstream.collect { domain ->
            val models = mapper.group(domain)
            downstream.emit(
                models.map { entry ->
                    DateWithTransactionsUi(
                        date = entry.date,
                        transactions = entry.transactions.map {
                            it.toTransactionUi(CurrencyScope.User)
                        },
                        dateTotal = entry.dateTotal,
                    )
                }
            )
        }
    }
}
