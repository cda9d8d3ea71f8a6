package app.chart.info

import app.money.AmountInfo
import app.transactions.Transaction
import app.ui.transactions.CurrencyScope
import app.ui.transactions.DateWithTransactionsUi
import app.ui.transactions.toTransactionUi
import chartdata.DateRecord
import kotlinx.coroutines.flow.FlowCollector

class DayListCollector(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: ChartViewModel
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val days = value as List<DateRecord>
        val daysResult = ResultSet.DaysResult(days.map { day ->
            val transactions = day.c() as List<Transaction>
            DateWithTransactionsUi(
                date = day.a(),
                transactions = transactions.map {
                    toTransactionUi(
                        it,
                        CurrencyScope.User2.instance
                    )
                },
                balance = AmountInfo(day.b(), viewModel.currency)
            )
        })
        downstream.emit(daysResult)
    }
}
