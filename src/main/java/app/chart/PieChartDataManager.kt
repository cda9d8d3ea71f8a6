/*
 * Builds pie slices from ChartDataSource entries. Wallet-balance charts are sliced by wallet and
 * other charts by category id; entries without a category share the empty key. Slices whose total
 * is zero or less are dropped, the rest are sorted largest first, and each gets a color from
 * pieColors by its position. sliceTransactions groups entries with the same keys, so its map lines
 * up with pieChartFlow's slice keys.
 */
package app.chart

import app.chart.model.Chart2
import chartdata.ChartData
import chartdata.PieValue
import com.velreto.valdato.chart.ChartContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.math.BigDecimal
import java.time.LocalDate

/** Pie chart of a chart's categories (expenses/incomes) or wallets (balance) over a range of dates. */
class PieChartDataManager(private val source: ChartDataSource) {

    /** [dates]: the range, first and last day. */
    fun pieChartFlow(chart: Chart2, dates: List<*>): Flow<ChartData> {
        // The elements are cast to LocalDate, so a list holding anything else throws
        // ClassCastException. An empty list throws on first.
        val start = dates.first() as LocalDate
        val end = dates.last() as LocalDate
        return source.entries(chart, start, end).map { entries ->
            val groups = when (chart.content) {
                // Wallet sums keep their sign, so a wallet with more expense than income nets
                // negative and is then filtered out. Category sums use abs instead.
                ChartContent.WalletBalance -> entries.groupBy { it.walletId }
                    .map { (id, list) -> Triple(id, list.first().walletName, list.sumOf { it.amount }) }
                else -> entries.groupBy { it.category?.id ?: "" }
                    .map { (id, list) -> Triple(id, list.first().category?.name ?: "", list.sumOf { it.amount }.abs()) }
            }.filter { it.third.signum() > 0 }.sortedByDescending { it.third }
            // total counts only the kept slices, so the fractions add up to about 1. For example,
            // slices of 60 and 40 give 0.6 and 0.4.
            val total = groups.fold(BigDecimal.ZERO) { sum, group -> sum + group.third }
            ChartData(
                total = total,
                pieValues = groups.mapIndexed { index, (key, name, amount) ->
                    PieValue(
                        key = key,
                        name = name,
                        color = pieColors[index % pieColors.size],
                        amount = amount,
                        fraction = if (total.signum() == 0) 0f else amount.toFloat() / total.toFloat(),
                    )
                }
            )
        }
    }

    /** The transactions of each slice ([ChartData.pieValues] keys), for the info screen's list. */
    internal fun sliceTransactions(chart: Chart2, dates: List<*>): Flow<Map<String, List<ChartEntry>>> =
        source.entries(chart, dates.first() as LocalDate, dates.last() as LocalDate).map { entries ->
            when (chart.content) {
                // Keys match pieChartFlow's grouping, but groups whose sum is zero or negative are
                // not filtered out here.
                ChartContent.WalletBalance -> entries.groupBy { it.walletId }
                else -> entries.groupBy { it.category?.id ?: "" }
            }
        }

    companion object {
        /**
         * ARGB ints picked by slice index modulo the list size of 12, so the thirteenth slice
         * reuses the first color.
         */
        val pieColors = listOf(
            0xFF3F51B5.toInt(), 0xFFE91E63.toInt(), 0xFF009688.toInt(), 0xFFFF9800.toInt(),
            0xFF9C27B0.toInt(), 0xFF4CAF50.toInt(), 0xFF03A9F4.toInt(), 0xFFFF5722.toInt(),
            0xFF795548.toInt(), 0xFF607D8B.toInt(), 0xFFCDDC39.toInt(), 0xFF673AB7.toInt(),
        )
    }
}
