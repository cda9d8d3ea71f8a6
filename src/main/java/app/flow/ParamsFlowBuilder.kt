package app.flow

import app.charts.Chart2
import app.charts.data.ChartData
import app.charts.data.PieChartDataManager
import app.ui.color.toColor
import app.ui.transactions.CurrencyScope
import app.ui.transactions.toTransactionUi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/** Loads the pie chart entries for [chart] and emits them as UI models. */
class ParamsFlowBuilder(
    private val chartPieRepository: PieChartDataManager,
    private val chart: Chart2?,
    private val keys: List<String>
) : suspend (FlowCollector<List<PieChartInfoContainerUi>>, ChartData) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<PieChartInfoContainerUi>>, charts: ChartData) {
        collector.emitAll(
            chartPieRepository.observePieChartInfo(chart, keys, charts.items.associate { Pair(it.key, it.color.toColor()) })
                .map {
                    it.map {
                        PieChartInfoContainerUi(
                            value = it.value,
                            color = it.color,
                            percent = it.percent,
                            name = it.name,
                            valueRelativeFullPayments = it.valueRelativeFullPayments,
                            percentRelativeAllPayments = it.percentRelativeAllPayments,
                            listOfLabelingTransactions = it.transactions
                                .map { it.toTransactionUi(CurrencyScope.User2) }
                        )
                    }
                }
        )
    }
}
