/*
 * Turns each widget list from the wrapped flow into one Boolean, true when it holds no
 * HomeWidgetListItem; each collect call builds a fresh collector around the downstream one.
 */
package app.home.widgets

import com.velreto.valdato.home.domain.model.HomeWidget
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ListWidgetEmptyFlow (private val flow: Flow<List<HomeWidget>>): Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        flow.collect(ListWidgetEmptyCollector(collector))
    }

    private class ListWidgetEmptyCollector (private val flowCollector: FlowCollector<Boolean?>): FlowCollector<List<HomeWidget>> {

        override suspend fun emit(value: List<HomeWidget>) {

            // A list with no widgets at all also gives true.
            val noListItems = value
                .filterIsInstance<HomeWidget.HomeWidgetListItem>()
                .isEmpty()

            flowCollector.emit(noListItems)
        }
    }
}
