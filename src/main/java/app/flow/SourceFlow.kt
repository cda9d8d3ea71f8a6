package app.flow

import app.chart.PieChartDataManager
import app.chart.model.Chart2
import chartdata.ChartData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

/** Emits the chart flow of the view model, filtered and combined with [chartPieRepository] for each chart. */
class SourceFlow(
    private val viewModel: ChartEditViewModel,
    private val chartPieRepository: PieChartDataManager
) : suspend (FlowCollector<ChartData>, Chart2) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ChartData>, chart: Chart2) {
        val source = viewModel.chartsFlow
        collector.emitAll(ChartFilterFlow(source).transformLatest(ChartCombineFlow(chartPieRepository, chart)))
    }
}
