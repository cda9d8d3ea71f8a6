package app.chart.info

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import repository.RecurringTransactionInfoScreenLambdas

// Looks the chart up by its numeric id or by its name and emits that flow.
class QueryFlowLambda(
    private val lambdas: RecurringTransactionInfoScreenLambdas,
    private val viewModel: ChartViewModel
) : suspend (FlowCollector<Any?>, Boolean) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, isNumeric: Boolean) {
        val flow = if (isNumeric) {
            lambdas.byId(viewModel.chartId?.toLongOrNull() ?: 0)
        } else {
            viewModel.chartRepository.byName(viewModel.chartId ?: "")
        }
        collector.emitAll(flow)
    }
}
