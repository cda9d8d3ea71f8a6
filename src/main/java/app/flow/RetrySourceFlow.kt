package app.flow

import app.chart.PieChartDataManager
import app.chart.model.Chart2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

/** Emits the non-empty chart flow of the view model, turned into preview data for each chart. */
class RetrySourceFlow(
    private val viewModel: ChartEditViewModel,
    private val chartPieRepository: PieChartDataManager
) : suspend (FlowCollector<List<PieChartInfoContainerUi>>, Chart2) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<PieChartInfoContainerUi>>, chart: Chart2) {
        val source = viewModel.chartsFlow
        collector.emitAll(ChartNonEmptyFlow(source).transformLatest(ChartPreviewFlow(viewModel, chartPieRepository, chart)))
    }
}
