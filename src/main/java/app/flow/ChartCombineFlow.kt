/*
 * A suspend function object with the shape of a transformLatest block. For each incoming list of
 * values, it forwards every item of the pie chart flow built for the fixed chart.
 */
package app.flow

import app.chart.PieChartDataManager
import app.chart.model.Chart2
import chartdata.ChartData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ChartCombineFlow(
    private val pieChartDataManager: PieChartDataManager,
    private val chart: Chart2,
) : suspend (FlowCollector<ChartData>, List<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ChartData>, value: List<Any?>) {
        collector.emitAll(
            pieChartDataManager.pieChartFlow(chart, value)
        )
    }
}
