/*
 * Turns each widget list from the wrapped flow into one Boolean, true when no HomeWidgetEmptyItem
 * is present; collect wraps the downstream collector, so every upstream emission passes straight
 * through as one value.
 */
package app.home.widgets

import com.velreto.valdato.home.domain.model.HomeWidget
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChartWidgetEmptyFlow (private val flow: Flow<List<HomeWidget>>): Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        flow.collect(ChartWidgetEmptyCollector(collector))
    }

    private class ChartWidgetEmptyCollector (private val flowCollector: FlowCollector<Boolean?>): FlowCollector<List<HomeWidget>> {

        override suspend fun emit(value: List<HomeWidget>) {

            // An empty list yields true, and null is never emitted despite the nullable type.
            val noChartItems = value
                .filterIsInstance<HomeWidget.HomeWidgetEmptyItem>()
                .isEmpty()

            flowCollector.emit(noChartItems)
        }
    }
}
