package app.flow

import app.charts.Chart2
import app.charts.data.ChartData
import app.charts.data.PieChartDataManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import me.Q

/** Emits the chart flow of the view model, filtered and combined with [chartPieRepository] for each chart. */
class SourceFlow(
    private val viewModel: ChartEditViewModel,
    private val chartPieRepository: PieChartDataManager
) : suspend (FlowCollector<ChartData>, Chart2) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ChartData>, chart: Chart2) {
        val source = viewModel.chartsFlow
        collector.emitAll(ChartFilterFlow(source).Q(ChartCombineFlow(chartPieRepository, chart)))
    }
}
