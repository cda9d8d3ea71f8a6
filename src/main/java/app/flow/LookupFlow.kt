package app.flow

import app.chart.model.Chart2
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Emits the chart from the draft cache or from the saved charts, depending on [isLocal] (= is a draft). */
class LookupFlow(
    private val viewModel: ChartEditViewModel
) : suspend (FlowCollector<Chart2>, Boolean) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Chart2>, isLocal: Boolean) {
        val source = if (isLocal) {
            // A missing or non-numeric id falls back to 0
            viewModel.chartCacheRepository.observeChart(viewModel.chartId?.toLongOrNull() ?: 0L)
        } else {
            viewModel.chartRepository.observeChart(viewModel.chartId ?: "").filterNotNull()
        }
        collector.emitAll(source)
    }
}
