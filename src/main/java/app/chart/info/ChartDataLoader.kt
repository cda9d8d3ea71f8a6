/*
 * Streams the manager's bar chart data for one fixed chart into whichever collector and date list
 * it is invoked with.
 */
package app.chart.info

import chartdata.BarChartData
import app.chart.BarChartDataManager
import app.chart.model.Chart2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import java.time.LocalDate

class ChartDataLoader(
    private val barChartDataManager: BarChartDataManager,
    private val chart: Chart2
) : suspend (FlowCollector<BarChartData>, List<LocalDate>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BarChartData>, dates: List<LocalDate>) {
        // Returns only once the manager's flow completes and every one of its items has been
        // emitted.
        collector.emitAll(barChartDataManager.barChartFlow(chart, dates))
    }
}
