package app.flow

import app.charts.Chart2
import app.charts.data.ChartData
import app.charts.data.PieChartDataManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import me.Q

/** Emits the non-empty chart flow of the view model, turned into preview data for each chart. */
class RetrySourceFlow(
    private val viewModel: ChartEditViewModel,
    private val chartPieRepository: PieChartDataManager
) : suspend (FlowCollector<ChartData>, Chart2) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ChartData>, chart: Chart2) {
        val source = viewModel.chartsFlow
        collector.emitAll(ChartNonEmptyFlow(source).Q(ChartPreviewFlow(viewModel, chartPieRepository, chart)))
    }
}
