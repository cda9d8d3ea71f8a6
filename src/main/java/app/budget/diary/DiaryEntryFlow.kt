package app.budget.diary

import app.ledger.DateAndTransactions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mapper.DiaryEntryMapper
import app.ui.transactions.CurrencyScope
import app.ui.transactions.DateWithTransactionsUi
import transactions.toTransactionUi

/**
 * Maps every emitted list through [mapper] and turns each resulting entry into a
 * [DateWithTransactionsUi], converting its transactions with [toTransactionUi]
 * using [CurrencyScope.User2].
 *
 *  Cold and bounded by the upstream.
 */
class DiaryEntryFlow(
    private val upstream: Flow<List<DateAndTransactions>>,
    private val mapper: DiaryEntryMapper,
) : Flow<List<DateWithTransactionsUi>> {
    override suspend fun collect(downstream: FlowCollector<List<DateWithTransactionsUi>>) {
        upstream.collect { domain ->
            val models = mapper.mapEntries(domain)
            downstream.emit(
                models.map { entry ->
                    DateWithTransactionsUi(
                        date = entry.date,
                        dateDiaryEntries = entry.diaryEntries.map {
                            it.toTransactionUi(CurrencyScope.User2)
                        },
                        dateTotal = entry.date_total,
                    )
                }
            )
        }
    }
}
