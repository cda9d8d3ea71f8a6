/*
 * Builds the pie chart UI rows by combining each item in the given chart data with the
 * transactions that the pie chart data manager groups under that item's key. The class is itself
 * the suspending function, so a flow builder can call it with its collector and the current chart
 * data. Each upstream emission becomes one list with the same items in the same order.
 */
package app.flow

import app.chart.PieChartDataManager
import app.chart.model.Chart2
import app.common.UiText
import app.ui.color.toColor
import app.ui.transactions.CurrencyScope
import app.ui.transactions.toTransactionUi
import chartdata.ChartData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import java.math.BigDecimal

/** Loads the pie chart entries for [chart] and emits them as UI models. */
class ParamsFlowBuilder(
    private val chartPieRepository: PieChartDataManager,
    private val chart: Chart2?,
    private val keys: List<*>
) : suspend (FlowCollector<List<PieChartInfoContainerUi>>, ChartData) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<PieChartInfoContainerUi>>, charts: ChartData) {
        // A missing chart returns at once, so the collector receives nothing.
        val chart = chart ?: return
        // Suspends until the sliced transaction flow completes.
        collector.emitAll(
            chartPieRepository.sliceTransactions(chart, keys)
                .map { transactionsByKey ->
                    charts.items.map {
                        // An item with no transactions under its key gets icon 0 and an empty
                        // transaction list.
                        val entries = transactionsByKey[it.key].orEmpty()
                        // A fraction of 0.4567 becomes 45.67 and then 45.7. The icon comes from
                        // the first entry with a category icon, and transactions are listed newest
                        // first.
                        PieChartInfoContainerUi(
                            id = it.key,
                            iconId = entries.firstNotNullOfOrNull { entry -> entry.category?.icon } ?: 0,
                            color = it.color.toColor(),
                            name = UiText.DynamicString(it.name),
                            amount = it.amount,
                            percent = BigDecimal(it.fraction.toDouble() * 100).setScale(1, java.math.RoundingMode.HALF_EVEN),
                            transactions = entries
                                .sortedByDescending { entry -> entry.date }
                                .map { entry -> entry.transaction.toTransactionUi(CurrencyScope.User) }
                        )
                    }
                }
        )
    }
}
