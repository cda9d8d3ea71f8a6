/*
 * Turns each widget list from the wrapped flow into one Boolean, true when it holds no
 * HomeWidgetFlowItem; collect wraps the downstream collector so values pass through one for one.
 */
package app.home.widgets

import com.velreto.valdato.home.domain.model.HomeWidget
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TextWidgetEmptyFlow (private val flow: Flow<List<HomeWidget>>): Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        flow.collect(TextWidgetEmptyCollector(collector))
    }

    private class TextWidgetEmptyCollector (private val flowCollector: FlowCollector<Boolean?>): FlowCollector<List<HomeWidget>> {

        override suspend fun emit(value: List<HomeWidget>) {

            // An empty list yields true, and null is never emitted.
            val noChartItems = value
                .filterIsInstance<HomeWidget.HomeWidgetFlowItem>()
                .isEmpty()

            flowCollector.emit(noChartItems)
        }
    }
}
