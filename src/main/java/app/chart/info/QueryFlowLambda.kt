package app.chart.info

import app.chart.model.Chart2
import chart.cache.ChartCacheRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull

// Looks the chart up in the draft cache by its numeric id, or among the saved charts by its id, and emits that flow.
class QueryFlowLambda(
    private val lambdas: ChartCacheRepository,
    private val viewModel: ChartViewModel
) : suspend (FlowCollector<Chart2>, Boolean) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Chart2>, isNumeric: Boolean) {
        val flow = if (isNumeric) {
            lambdas.observeChart(viewModel.chartId?.toLongOrNull() ?: 0)
        } else {
            viewModel.chartRepository.observeChart(viewModel.chartId ?: "").filterNotNull()
        }
        collector.emitAll(flow)
    }
}
