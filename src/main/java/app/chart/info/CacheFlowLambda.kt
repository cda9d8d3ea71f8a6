package app.chart.info

import chartdata.BarChartDataManager
import charts.Chart2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest

class CacheFlowLambda(
    private val viewModel: ChartViewModel,
    private val repository: BarChartDataManager
) : suspend (FlowCollector<Any?>, Chart2) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, chart: Chart2) {
        val source = viewModel.chartList.asFlow()
        val flow = NonEmptyListFlow(source)
            .flatMapLatest(ChartDataLoader(repository, chart))
        collector.emitAll(flow)
    }
}
