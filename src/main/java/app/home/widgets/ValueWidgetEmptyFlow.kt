/*
 * Turns each widget list from the wrapped flow into one Boolean, true when it holds no
 * HomeWidgetValueItem, emitting through a collector that wraps the downstream one on every
 * collect.
 */
package app.home.widgets

import com.velreto.valdato.home.domain.model.HomeWidget
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ValueWidgetEmptyFlow (private val flow: Flow<List<HomeWidget>>): Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        flow.collect(ValueWidgetEmptyCollector(collector))
    }

    private class ValueWidgetEmptyCollector (private val flowCollector: FlowCollector<Boolean?>): FlowCollector<List<HomeWidget>> {

        override suspend fun emit(value: List<HomeWidget>) {

            // For example, a list holding two value widgets gives false.
            val noValueItems = value
                .filterIsInstance<HomeWidget.HomeWidgetValueItem>()
                .isEmpty()

            flowCollector.emit(noValueItems)
        }
    }
}
