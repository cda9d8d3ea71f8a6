/*
 * Suspending lambda that streams BarChartData for one chart by passing the view model's chart list
 * through NonEmptyListFlow and ChartDataLoader and emitting everything into the given collector.
 */
package app.chart.info

import app.chart.BarChartDataManager
import app.chart.model.Chart2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import chartdata.BarChartData
import kotlinx.coroutines.flow.transformLatest

class CacheFlowLambda(
    private val viewModel: ChartViewModel,
    private val repository: BarChartDataManager
) : suspend (FlowCollector<BarChartData>, Chart2) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BarChartData>, chart: Chart2) {
        val source = viewModel.chartList
        val flow = NonEmptyListFlow(source)
            .transformLatest(ChartDataLoader(repository, chart))
        collector.emitAll(flow)
    }
}
