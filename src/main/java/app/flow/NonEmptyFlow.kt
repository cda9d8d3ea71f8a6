package app.flow

import chartdata.ChartData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only the chart data that has at least one item. */
class NonEmptyFlow(
    private val source: Flow<ChartData>
) : Flow<ChartData> {

    override suspend fun collect(collector: FlowCollector<ChartData>) {
        source.collect { value ->
            if (value.items.isNotEmpty()) {
                collector.emit(value)
            }
        }
    }
}
