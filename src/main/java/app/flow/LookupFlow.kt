package app.flow

import app.charts.Chart2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Emits the chart from the local cache or from the remote repository, depending on [isLocal]. */
class LookupFlow(
    private val viewModel: ChartEditViewModel
) : suspend (FlowCollector<Chart2>, Boolean) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Chart2>, isLocal: Boolean) {
        val source = if (isLocal) {
            // A missing or non-numeric id falls back to 0
            viewModel.chartLocalRepository.loadChart(viewModel.chartId?.toLongOrNull() ?: 0L)
        } else {
            viewModel.chartRemoteRepository.getChartById(viewModel.chartId ?: "")
        }
        collector.emitAll(source)
    }
}
