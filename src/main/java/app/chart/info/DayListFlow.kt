package app.chart.info

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DayListFlow(
    private val upstream: Flow<Any?>,
    private val viewModel: ChartViewModel
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(DayListCollector(collector, viewModel))
    }
}
