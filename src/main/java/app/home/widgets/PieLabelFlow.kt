/*
 * Maps each widget list from the wrapped flow to the chart names of its pie display and bar chart
 * widgets, in list order, emitting one label list per upstream list.
 */
package app.home.widgets

import com.velreto.valdato.home.domain.model.HomeWidget
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PieLabelFlow (private val flow: Flow<List<HomeWidget>>): Flow<List<String>> {


    override suspend fun collect(collector: FlowCollector<List<String>>) {
        flow.collect(PieLabelCollector(collector))
    }

    private class PieLabelCollector (private val flowCollector: FlowCollector<List<String>>): FlowCollector<List<HomeWidget>> {

        override suspend fun emit(value: List<HomeWidget>) {

            val labels = value
                .filter {
                    when (it) {
                        is HomeWidget.PieChartWidgetDisplay,
                        is HomeWidget.BarChartWidgetItem -> true
                        else -> false
                    }
                }.map {
                    ((it as? HomeWidget.BarChartWidgetItem)?.chart?.name ?: (it as HomeWidget.PieChartWidgetDisplay).chart.name).orEmpty()
                }

            flowCollector.emit(labels)
        }
    }
}
