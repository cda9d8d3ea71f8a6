/*
 * Chooses a ResultSet flow by the chart's content and forwards every item to the caller's
 * collector.
 */
package app.chart.info

import app.chart.BarChartDataManager
import app.chart.model.Chart2
import com.velreto.valdato.chart.ChartContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import java.time.LocalDate

class ChartFlowSelector(
    private val chart: Chart2,
    private val barChartDataManager: BarChartDataManager,
    private val viewModel: ChartViewModel
) : suspend (FlowCollector<ResultSet>, List<LocalDate>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ResultSet>, dates: List<LocalDate>) {
        val flow: Flow<ResultSet> = when (chart.content) {
            // Wallet balance takes only the first and last dates as range bounds; an empty dates
            // list makes first throw NoSuchElementException.
            ChartContent.WalletBalance -> ItemMapFlow(
                barChartDataManager.walletBalanceFlow(chart.wallets, dates.first(), dates.last())
            )

            else -> DayListFlow(barChartDataManager.chartFlow(chart, dates), viewModel)
        }
        // Suspends until the chosen flow completes.
        collector.emitAll(flow)
    }
}
