/*
 * Turns statistics into chart data and draws it: daily amounts become bars whose range always
 * spans zero, and category totals become pie slices whose fractions are shares of their sum. Two
 * composables then draw each chart at a fixed height with the given currency. Amounts stay
 * BigDecimal until the fractions, which are rounded to four decimals before becoming floats.
 */
package stats

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart.info.BarChart
import app.chart.info.DisplayPreferences
import app.flow.PieChartContent
import app.money.AmountInfo
import app.statistics.CategoryStats
import app.theme.LocalShowBalance
import chartdata.BarChartData
import chartdata.ChartData
import chartdata.ChartPoint
import chartdata.ChartRange
import chartdata.PieValue
import com.velreto.valdato.chart.ChartGroupingTime
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate

/** The colours of the breakdown's slices, in turn. */
private val sliceColors = listOf(
    0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFF00ACC1,
    0xFFFDD835, 0xFF6D4C41, 0xFFD81B60, 0xFF3949AB, 0xFF7CB342, 0xFF757575
).map { it.toInt() }

/** One bar a day: the daily totals (or balances) of a range. */
internal fun List<Pair<LocalDate, AmountInfo>>.toBarChartData(): BarChartData {
    if (isEmpty()) return BarChartData.Empty
    // The range always includes zero because the minimum is capped at zero and the end is raised
    // to it: amounts 10, 40 and 25 give min 0, end 40, span 40, a third of 13.33 and gridlines at
    // 13.33 and 26.66.
    val min = minOf { it.second.amount }.min(BigDecimal.ZERO)
    val end = maxOf { it.second.amount }.max(BigDecimal.ZERO)
    val span = end - min
    val third = span.divide(BigDecimal.valueOf(3), 2, RoundingMode.HALF_EVEN)
    // Each fraction is the amount over the span, so 25 over a span of 40 gives 0.625; when every
    // amount is zero the span is zero and every fraction is 0.
    return BarChartData.Bars(
        range = ChartRange(min = min, start = min + third, mid = min + third + third, end = end),
        points = map { (date, amount) ->
            ChartPoint(
                date = date,
                amount = amount.amount,
                fraction = if (span.signum() == 0) 0f else amount.amount.divide(span, 4, RoundingMode.HALF_EVEN).toFloat()
            )
        },
        groupingTime = ChartGroupingTime.Daily
    )
}

/** One slice a category, the biggest first. */
internal fun List<CategoryStats>.toPieChartData(): ChartData {
    // Slices keep the list's own order, and colours cycle through the 12 in turn, so a 13th slice
    // reuses the first; with a zero total every fraction is 0 instead of dividing by zero.
    val total = fold(BigDecimal.ZERO) { sum, stats -> sum + stats.currentPeriodAmount.amount }
    return ChartData(
        total = total,
        pieValues = mapIndexed { index, stats ->
            PieValue(
                key = stats.category.id,
                name = stats.category.name,
                color = sliceColors[index % sliceColors.size],
                amount = stats.currentPeriodAmount.amount,
                fraction = if (total.signum() == 0) 0f
                else stats.currentPeriodAmount.amount.divide(total, 4, RoundingMode.HALF_EVEN).toFloat()
            )
        }
    )
}

@Composable
internal fun StatsBarChart(
    chartData: BarChartData,
    currency: String,
    modifier: Modifier = Modifier
) {
    BarChart(
        modifier = modifier
            .fillMaxWidth()
            .height(200.dp),
        data = chartData,
        preferences = DisplayPreferences(currency, LocalShowBalance.current)
    )
}

@Composable
internal fun StatsPieChart(
    chartData: ChartData,
    currency: String,
    modifier: Modifier = Modifier
) {
    PieChartContent(
        modifier = modifier
            .fillMaxWidth()
            .height(180.dp),
        pieChartData = chartData,
        currency = currency
    )
}
