/*
 * Collector that turns each list of DateRecord into one ResultSet.DaysResult of
 * DateWithTransactionsUi, keeping the day order, and passes it downstream.
 */
package app.chart.info

import app.money.AmountInfo
import app.ui.transactions.CurrencyScope
import app.ui.transactions.DateWithTransactionsUi
import app.ui.transactions.toTransactionUi
import chartdata.DateRecord
import kotlinx.coroutines.flow.FlowCollector

class DayListCollector(
    private val downstream: FlowCollector<ResultSet>,
    private val viewModel: ChartViewModel
) : FlowCollector<List<DateRecord>> {
    override suspend fun emit(value: List<DateRecord>) {
        val days = value
        // An empty list is not skipped: it still emits an empty DaysResult.
        val daysResult = ResultSet.DaysResult(days.map { day ->
            val transactions = day.transactions
            DateWithTransactionsUi(
                date = day.date,
                transactions = transactions.map {
                    it.toTransactionUi(
                        CurrencyScope.User
                    )
                },
                dateTotal = AmountInfo(day.total, viewModel.currency)
            )
        })
        downstream.emit(daysResult)
    }
}
