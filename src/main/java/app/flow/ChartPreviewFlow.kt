/*
 * A transformLatest-shaped block. For each list of dates, it re-emits the owner's chartPreviewFlow
 * wrapped in NonEmptyFlow and mapped through ParamsFlowBuilder with the chart and those dates.
 */
package app.flow

import app.chart.PieChartDataManager
import app.chart.model.Chart2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import java.time.LocalDate

class ChartPreviewFlow(
    private val owner: ChartEditViewModel,
    private val pieChartDataManager: PieChartDataManager,
    private val chart: Chart2,
) : suspend (FlowCollector<List<PieChartInfoContainerUi>>, List<LocalDate>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<PieChartInfoContainerUi>>, charts: List<LocalDate>) {
        // chartPreviewFlow is a StateFlow, which never completes, so emitAll runs until the
        // collecting coroutine is cancelled.
        val chartPreview = owner.chartPreviewFlow
        collector.emitAll(
            NonEmptyFlow(chartPreview)
                .transformLatest(ParamsFlowBuilder(pieChartDataManager, chart, charts))
        )
    }
}
