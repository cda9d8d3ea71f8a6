package app.home.compose

import dashboard.widget.WidgetUi
import me.Flow
import me.FlowCollector
import ne.ProcessScheduledIncomeTransaction

class CombinedFlow(
    private val flows: Array<Flow<WidgetUi>>,
) : Flow<List<WidgetUi>> {

    override suspend fun collect(
        collector: FlowCollector<List<WidgetUi>>,
    ) {
        val fs = flows

        ProcessScheduledIncomeTransaction.combineInternal(
            collector = collector,
            flows = fs,
            arrayFactory = ArrayFactory(fs),
            transform = { values ->
                val flat = values.toList()
                emit(flat)
            },
        )
    }
}
