package app.budget.diary

import app.transactions.Transaction
import app.dates.DatesWindow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import scheduling.TransactionsForDates
import java.time.LocalDate

class DateRangeSuspendLambda(
    private val transactionsForDates: TransactionsForDates
) : suspend (FlowCollector<List<Transaction>>, List<LocalDate>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<Transaction>>, list: List<LocalDate>) {
        val startDate = list.first()
        val endDate = list.last()
        val window = DatesWindow(startDate, endDate)
        val flow = transactionsForDates.transactionsFor(window)
        collector.emitAll(flow)
    }
}
