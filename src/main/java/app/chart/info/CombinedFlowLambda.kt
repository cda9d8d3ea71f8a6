/*
 * Same shape as the BarChartData variant, but produces ResultSet values from ChartFlowSelector
 * over the chart list wrapped in NonEmptyBarListFlow.
 */
package app.chart.info

import app.chart.BarChartDataManager
import app.chart.model.Chart2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

class CombinedFlowLambda(
    private val viewModel: ChartViewModel,
    private val repository: BarChartDataManager
) : suspend (FlowCollector<ResultSet>, Chart2) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ResultSet>, chart: Chart2) {
        val source = viewModel.chartList
        val flow = NonEmptyBarListFlow(source)
            .transformLatest(ChartFlowSelector(chart, repository, viewModel))
        // emitAll suspends until the inner flow completes or the caller is cancelled.
        collector.emitAll(flow)
    }
}
