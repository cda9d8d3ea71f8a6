package app.chart.info

import chartdata.BarChartDataManager
import charts.Chart2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest

class CombinedFlowLambda(
    private val viewModel: ChartViewModel,
    private val repository: BarChartDataManager
) : suspend (FlowCollector<Any?>, Chart2) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, chart: Chart2) {
        val source = viewModel.chartList.asFlow()
        val flow = NonEmptyBarListFlow(source)
            .flatMapLatest(ChartFlowSelector(chart, repository, viewModel))
        collector.emitAll(flow)
    }
}
