package app.flow

import chart.data.Chart2
import chart.piechart.PieChartDataManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

class ChartPreviewFlow(
    private val owner: ChartEditViewModel,
    private val pieChartDataManager: PieChartDataManager,
    private val chart: Chart2,
) : suspend (FlowCollector<List<Any?>>, List<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<Any?>>, charts: List<Any?>) {
        val chartPreview = owner.chartPreviewFlow
        collector.emitAll(
            NonEmptyFlow(chartPreview)
                .transformLatest(ParamsFlowBuilder(pieChartDataManager, chart, charts))
        )
    }
}
