/*
 * Paints BarChartData on one Compose Canvas. BarChart first reduces each data variant to a range,
 * the bar dates and, for every bar, a pair of fractions: the part above zero and the part below.
 * It then draws grid lines with amount labels, a zero line, the bars and spaced-out date labels.
 * The fractions arrive already scaled to the range's span, so drawing only multiplies them by the
 * chart height. Amount labels go through the currency formatter unless balances are hidden.
 */
package app.chart.info

import androidx.compose.foundation.Canvas
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.rememberCurrencyFormatter
import chartdata.BarChartData
import chartdata.ChartRange
import com.velreto.valdato.chart.ChartGroupingTime
import java.math.BigDecimal
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** How amounts are shown: the user's currency and whether balances are visible. */
data class DisplayPreferences(
    val currency: String = "",
    val showBalance: Boolean = true,
)

/**
 * Stacked wallet-balance bars use these two colors, income above zero and expense below; other
 * charts use the theme's primary color.
 */
private val IncomeColor = Color(0xFF2E7D32)
private val ExpenseColor = Color(0xFFC62828)

/**
 * Draws [data] as bars on a Compose Canvas: grid lines with amounts at the range's
 * start/mid/end, one bar per point (stacked income/expense for wallet balance), dates below when [showLabels].
 */
@Composable
fun BarChart(
    modifier: Modifier = Modifier,
    data: BarChartData,
    groupingTime: ChartGroupingTime? = null,
    preferences: DisplayPreferences = DisplayPreferences(),
    showLabels: Boolean = true,
) {
    /**
     * Each branch of the when assigns these vals once. Empty returns before any drawing, so
     * nothing is painted for it.
     */
    val range: ChartRange
    val dates: List<LocalDate>
    // (fraction above zero, fraction below zero, color above, color below)
    val bars: List<FloatArray>
    val primary = MaterialTheme.colors.primary
    val grouping: ChartGroupingTime
    when (data) {
        BarChartData.Empty -> return
        is BarChartData.ChartData -> {
            range = data.range; dates = data.points.map { it.date }
            // A signed fraction splits into two parts: a positive one goes up, and a negative one
            // goes down as its absolute value. For example, -0.3 gives [0, 0.3].
            bars = data.points.map { floatArrayOf(maxOf(it.fraction, 0f), maxOf(-it.fraction, 0f)) }
            // Without an explicit groupingTime, this variant uses daily date labels.
            grouping = groupingTime ?: ChartGroupingTime.Daily
        }
        is BarChartData.Bars -> {
            range = data.range; dates = data.points.map { it.date }
            bars = data.points.map { floatArrayOf(maxOf(it.fraction, 0f), maxOf(-it.fraction, 0f)) }
            grouping = groupingTime ?: data.groupingTime
        }
        is BarChartData.StackedBars -> {
            range = data.range; dates = data.points.map { it.date }
            // Stacked points already carry separate non-negative income and expense fractions.
            bars = data.points.map { floatArrayOf(it.incomeFraction, it.expenseFraction) }
            grouping = groupingTime ?: data.groupingTime
        }
    }
    val stacked = data is BarChartData.StackedBars
    val formatter = rememberCurrencyFormatter()
    val textMeasurer = rememberTextMeasurer()
    val labelColor = MaterialTheme.colors.onSurface.copy(alpha = 0.6f)
    val labelStyle = TextStyle(fontSize = 10.sp, color = labelColor)
    /**
     * The pattern is rebuilt only when grouping changes; Weekly and Daily share the day-and-month
     * pattern.
     */
    val dateFormat = remember(grouping) {
        DateTimeFormatter.ofPattern(
            when (grouping) {
                ChartGroupingTime.Yearly -> "yyyy"
                ChartGroupingTime.Monthly -> "MMM"
                ChartGroupingTime.Weekly, ChartGroupingTime.Daily -> "d MMM"
            }
        )
    }
    /**
     * Hidden balances show a fixed mask on the axis instead of amounts.
     */
    fun amountLabel(amount: BigDecimal) =
        if (preferences.showBalance) formatter.format(preferences.currency, amount) else "•••"

    Canvas(modifier = modifier) {
        // Without labels, the axis column and the date row take no space, so the bars fill the
        // whole Canvas.
        val axisWidth = if (showLabels) 64.dp.toPx() else 0f
        val dateHeight = if (showLabels) 16.dp.toPx() else 0f
        val chartWidth = size.width - axisWidth
        val chartHeight = size.height - dateHeight
        // This is the same span as in BarChartDataManager, so a fraction times chartHeight gives
        // the bar's pixel height. The fallback of 1 avoids dividing by zero.
        val span = (range.end - range.min).toFloat().takeIf { it > 0f } ?: 1f
        // zeroY sits at the share of the span that lies below zero, measured from the bottom. For
        // example, a range of -100..300 puts zero 75% of chartHeight down from the top.
        val zeroY = chartHeight * (1f - (-range.min.toFloat() / span).coerceIn(0f, 1f))

        // Grid lines
        listOf(range.min, range.start, range.mid, range.end).distinct().forEach { value ->
            val y = chartHeight * (1f - ((value - range.min).toFloat() / span))
            // A line's y maps its value linearly from range.min at the bottom to range.end at the
            // top. distinct drops repeated values, such as a min equal to start, so no line is
            // drawn twice.
            drawLine(labelColor.copy(alpha = 0.2f), Offset(axisWidth, y), Offset(size.width, y), 1.dp.toPx())
            if (showLabels) {
                val layout = textMeasurer.measure(amountLabel(value), labelStyle)
                // Each label is centered on its line. Its top is clamped between 0 and chartHeight
                // so edge labels are pulled inward.
                drawText(layout, topLeft = Offset(0f, (y - layout.size.height / 2f).coerceIn(0f, chartHeight)))
            }
        }
        // The zero line uses the full label color, stronger than the faded grid lines.
        drawLine(labelColor, Offset(axisWidth, zeroY), Offset(size.width, zeroY), 1.dp.toPx())

        // return@Canvas only leaves the drawing lambda, so the grid and zero line stay drawn even
        // with no bars.
        if (bars.isEmpty()) return@Canvas
        // Each bar gets an equal slot and fills 60% of it, centered. For example, a 300 px plot
        // with 10 bars has 30 px slots, 18 px bars and a 6 px inset on each side.
        val slot = chartWidth / bars.size
        val barWidth = slot * 0.6f
        // Corners are a quarter of the bar width, but never more than 4 dp.
        val radius = CornerRadius(minOf(barWidth / 4f, 4.dp.toPx()))
        bars.forEachIndexed { index, bar ->
            val left = axisWidth + slot * index + (slot - barWidth) / 2f
            val up = chartHeight * bar[0]
            val down = chartHeight * bar[1]
            // Parts with zero height are skipped. The upper part grows up from zeroY and the lower
            // part grows down from it.
            if (up > 0f) drawRoundRect(
                if (stacked) IncomeColor else primary, Offset(left, zeroY - up), Size(barWidth, up), radius
            )
            if (down > 0f) drawRoundRect(
                if (stacked) ExpenseColor else primary, Offset(left, zeroY), Size(barWidth, down), radius
            )
        }

        // Dates below the bars: as many as fit
        if (showLabels) {
            // Every label is measured first, so the widest one decides the spacing.
            val labels = dates.map { textMeasurer.measure(it.format(dateFormat), labelStyle) }
            val widest = labels.maxOf { it.size.width }.toFloat()
            // step is the number of slots the widest label needs, and only every step-th date is
            // drawn. For example, 40 px labels over 15 px slots give a step of 3.
            val step = maxOf(1, kotlin.math.ceil(widest / slot).toInt())
            labels.forEachIndexed { index, layout ->
                if (index % step == 0) {
                    val x = axisWidth + slot * index + slot / 2f - layout.size.width / 2f
                    // x centers the label on its slot and is clamped so the label stays within the
                    // plot's width. Labels sit 2 dp under the chart area.
                    drawText(layout, topLeft = Offset(x.coerceIn(axisWidth, size.width - layout.size.width), chartHeight + 2.dp.toPx()))
                }
            }
        }
    }
}
