/*
 * Maps each widget list from the wrapped flow to the budget titles of its BudgetWidgetItem
 * entries, in list order, emitting one title list per upstream list through a wrapping collector.
 */
package app.home.widgets

import com.velreto.valdato.home.domain.model.HomeWidget
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WidgetLabelFlow (private val flow: Flow<List<HomeWidget>>): Flow<List<String>> {


    override suspend fun collect(collector: FlowCollector<List<String>>) {
        flow.collect(WidgetLabelCollector(collector))
    }

    private class WidgetLabelCollector (private val flowCollector: FlowCollector<List<String>>): FlowCollector<List<HomeWidget>> {

        override suspend fun emit(value: List<HomeWidget>) {

            // Lists without budget widgets produce an empty list, which is still emitted.
            val labels = value
                .filterIsInstance<HomeWidget.BudgetWidgetItem>()
                .map {
                    it.budget.title
                }

            flowCollector.emit(labels)
        }
    }
}
