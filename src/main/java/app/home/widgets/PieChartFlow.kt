/*
 * Narrows each list of chart configurations from the wrapped flow to those whose type is
 * ChartType.PieChart, keeping their order; collect wraps the downstream collector so every
 * upstream list produces one filtered list.
 */
package app.home.widgets

import app.chart.model.Chart2 as ChartConfig
import com.velreto.valdato.chart.ChartType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PieChartFlow (private val flow: Flow<List<ChartConfig>>): Flow<List<ChartConfig>> {
    override suspend fun collect(collector: FlowCollector<List<ChartConfig>>) {
        flow.collect(PieChartCollector(collector))
    }

    private class PieChartCollector (private val flowCollector: FlowCollector<List<ChartConfig>>): FlowCollector<List<ChartConfig>> {

        override suspend fun emit(value: List<ChartConfig>) {

            // When nothing matches, an empty list is still emitted rather than skipped.
            val categories = value
                .filter {
                    it.type == ChartType.PieChart
                }

            flowCollector.emit(categories)
        }
    }
}
