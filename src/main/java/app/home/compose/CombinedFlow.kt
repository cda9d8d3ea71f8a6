/*
 * Merges widget UI flows into one flow of lists, each list holding every flow's latest value in
 * array order.
 */
package app.home.compose

import dashboard.widget.WidgetUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class CombinedFlow(
    private val flows: Array<Flow<WidgetUi>>,
) : Flow<List<WidgetUi>> {

    override suspend fun collect(
        collector: FlowCollector<List<WidgetUi>>,
    ) {
        val fs = flows

        // Nothing is emitted until every source flow has emitted at least once.
        combine(*fs) { values ->
            values.toList()
        }.collect(collector)
    }
}
