package chartdata

import com.velreto.valdato.chart.ChartGroupingTime
import com.velreto.valdato.chart.domain.bar_chart.BarChartWalletValuesType
import java.math.BigDecimal
import java.time.LocalDate

/**
 * Axis of a bar chart: [min] is the bottom (zero, or the lowest negative value), [end] the top;
 * [start] and [mid] are the grid lines between them.
 */
data class ChartRange(
    val min: BigDecimal,
    val start: BigDecimal,
    val mid: BigDecimal,
    val end: BigDecimal,
)

/** One bar: the period starting at [date], its [amount] and its height as a fraction (0..1) of the range. */
data class ChartPoint(
    val date: LocalDate,
    val amount: BigDecimal,
    val fraction: Float,
)

/** One stacked bar (wallet balance): income above and expenses below, with their fractions of the range. */
data class StackedChartPoint(
    val date: LocalDate,
    val income: BigDecimal,
    val expense: BigDecimal,
    val balance: BigDecimal,
    val incomeFraction: Float,
    val expenseFraction: Float,
)

sealed interface BarChartData {

    /** Nothing to show. */
    data object Empty : BarChartData

    /** A plain series of bars (home widget). */
    data class ChartData(
        val range: ChartRange,
        val points: List<ChartPoint>,
    ) : BarChartData

    /** Expenses or incomes grouped by [groupingTime]. */
    data class Bars(
        val range: ChartRange,
        val points: List<ChartPoint>,
        val groupingTime: ChartGroupingTime = ChartGroupingTime.Daily,
    ) : BarChartData

    /** Wallet balance: incomes and expenses of each period stacked around zero. */
    data class StackedBars(
        val range: ChartRange,
        val points: List<StackedChartPoint>,
        val valuesType: BarChartWalletValuesType,
        val groupingTime: ChartGroupingTime = ChartGroupingTime.Daily,
    ) : BarChartData
}
