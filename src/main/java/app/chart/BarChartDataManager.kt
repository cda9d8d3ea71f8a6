/*
 * Turns a chart's entries from ChartDataSource into bar chart data and into day-by-day lists.
 * barChartFlow chooses daily or monthly buckets from the span of the dates and lays out every
 * bucket, empty ones included. It then sums the entries into those buckets and scales each bar
 * against an axis built by range and niceCeil. chartFlow and walletBalanceFlow skip the bars: they
 * group the same entries by day, newest day first. Each public method returns a Flow that
 * recomputes whenever the source emits new entries.
 */
package app.chart

import app.chart.model.Chart2
import app.chart.model.ChartRef
import chartdata.BarChartData
import chartdata.ChartPoint
import chartdata.ChartRange
import chartdata.DateRecord
import chartdata.DayRecord
import chartdata.StackedChartPoint
import com.velreto.valdato.chart.ChartContent
import com.velreto.valdato.chart.ChartGroupingTime
import com.velreto.valdato.chart.domain.bar_chart.BarChartWalletValuesType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Bar chart of a chart over a range of dates: one bar a day (a month for ranges longer than ~2 months),
 * expenses/incomes as plain bars, wallet balance as incomes and expenses stacked around zero.
 */
class BarChartDataManager(private val source: ChartDataSource) {

    /** [dates]: the range, first and last day. */
    fun barChartFlow(chart: Chart2, dates: List<LocalDate>): Flow<BarChartData> {
        // dates must not be empty, because first and last throw on an empty list. Only the two
        // ends are used; any days in between are ignored.
        val start = dates.first()
        val end = dates.last()
        // A gap of more than 62 days switches to monthly bars. For example, 1 Jan to 5 Mar in a
        // non-leap year is 63 days, so monthly; 1 Jan to 4 Mar is 62 days, so daily.
        val monthly = ChronoUnit.DAYS.between(start, end) > 62
        val unit = if (monthly) ChartGroupingTime.Monthly else ChartGroupingTime.Daily
        // Buckets are computed once, outside map, so every emission has the same bars. Buckets
        // with no entries get zero.
        val buckets = buckets(start, end, monthly)
        return source.entries(chart, start, end).map { entries ->
            if (entries.isEmpty()) return@map BarChartData.Empty
            // In monthly mode an entry maps to the first day of its month, which matches the dates
            // that buckets produced.
            val byBucket = entries.groupBy { bucketOf(it.date, monthly) }
            if (chart.content == ChartContent.WalletBalance) {
                val records = buckets.map { date ->
                    val list = byBucket[date].orEmpty()
                    // Income sums the positive entries and expense sums the negative ones, then
                    // takes the absolute value, so both come out non-negative. For example, +50,
                    // -20 and -10 give income 50 and expense 30.
                    val income = list.filter { it.amount.signum() > 0 }.sumOf { it.amount }
                    val expense = list.filter { it.amount.signum() < 0 }.sumOf { it.amount }.abs()
                    Triple(date, income, expense)
                }
                // top is the largest daily or monthly income and bottom the largest expense. maxOf
                // throws on an empty list, so this needs at least one bucket, which holds whenever
                // start is not after end.
                val top = records.maxOf { it.second }
                val bottom = records.maxOf { it.third }
                // The axis runs from minus the rounded largest expense up to the rounded largest
                // income, so incomes rise from zero and expenses hang below it.
                val range = range(bottom.negate(), top)
                // span is the axis height in amount units, and the fallback of 1 avoids dividing
                // by zero. A bar's fraction is its share of the whole axis: with a range of
                // -100..200 the span is 300, so an income of 150 gives 0.5.
                val span = (range.end - range.min).toFloat().takeIf { it > 0f } ?: 1f
                BarChartData.StackedBars(
                    range = range,
                    points = records.map { (date, income, expense) ->
                        StackedChartPoint(date, income, expense, income - expense, income.toFloat() / span, expense.toFloat() / span)
                    },
                    valuesType = when {
                        // With no expense anywhere, every bar sits above zero. If both top and
                        // bottom are zero, AllPositive wins because it is checked first.
                        bottom.signum() == 0 -> BarChartWalletValuesType.AllPositive
                        top.signum() == 0 -> BarChartWalletValuesType.AllNegative
                        else -> BarChartWalletValuesType.PositiveAndNegative
                    },
                    groupingTime = unit,
                )
            } else {
                // For expense or income charts, abs makes each bucket total non-negative, since
                // ChartDataSource sends expenses as negative amounts.
                val totals = buckets.map { date -> date to byBucket[date].orEmpty().sumOf { it.amount }.abs() }
                val range = range(BigDecimal.ZERO, totals.maxOf { it.second })
                // The axis starts at zero, so span is just range.end. For example, totals up to
                // 340 round to an end of 400, and a bar of 100 gets a fraction of 0.25.
                val span = range.end.toFloat().takeIf { it > 0f } ?: 1f
                BarChartData.Bars(
                    range = range,
                    points = totals.map { (date, amount) -> ChartPoint(date, amount, amount.toFloat() / span) },
                    groupingTime = unit,
                )
            }
        }
    }

    /** Expense/income charts: the chart's transactions day by day, latest first. */
    fun chartFlow(chart: Chart2, dates: List<LocalDate>): Flow<List<DateRecord>> =
        source.entries(chart, dates.first(), dates.last()).map { entries ->
            entries.groupBy { it.date }.toSortedMap(compareByDescending { it }).map { (date, list) ->
                DateRecord(date, list.sumOf { it.amount }, list.map { it.transaction }.sortedByDescending { it.time })
            }
        }

    /** Wallet-balance charts: incomes, expenses and balance of the wallets day by day, latest first. */
    fun walletBalanceFlow(wallets: List<ChartRef>, start: LocalDate, end: LocalDate): Flow<List<DayRecord>> {
        // A temporary chart with WalletBalance content makes ChartDataSource skip its category
        // filter, so the empty category lists drop nothing and only the wallets narrow the
        // entries.
        val chart = Chart2("", null, null, com.velreto.valdato.chart.ChartType.BarChart, ChartContent.WalletBalance,
            wallets, emptyList(), emptyList(), ChartGroupingTime.Daily)
        return source.entries(chart, start, end).map { entries ->
            entries.groupBy { it.date }.toSortedMap(compareByDescending { it }).map { (date, list) ->
                val income = list.filter { it.amount.signum() > 0 }.sumOf { it.amount }
                // Same split as the stacked bars, but per day. A day with +80 and -30 gives income
                // 80, expense 30 and balance 50.
                val expense = list.filter { it.amount.signum() < 0 }.sumOf { it.amount }.abs()
                DayRecord(date, income, expense, income - expense)
            }
        }
    }

    /**
     * Monthly buckets are keyed by the first of the month; daily buckets by the date itself.
     */
    private fun bucketOf(date: LocalDate, monthly: Boolean) = if (monthly) date.withDayOfMonth(1) else date

    private fun buckets(start: LocalDate, end: LocalDate, monthly: Boolean): List<LocalDate> {
        val result = mutableListOf<LocalDate>()
        // Starting from start's bucket, not from start itself, makes the monthly walk land on
        // first days. For example, 15 Jan to 10 Mar gives 1 Jan, 1 Feb and 1 Mar; 1 Mar is kept
        // because it is not after 10 Mar.
        var date = bucketOf(start, monthly)
        while (!date.isAfter(end)) {
            result.add(date)
            date = if (monthly) date.plusMonths(1) else date.plusDays(1)
        }
        return result
    }

    /** Axis from [min] (<= 0) to a rounded top above [max]; grid lines at half and three quarters. */
    private fun range(min: BigDecimal, max: BigDecimal): ChartRange {
        // max is raised to at least 1 so the axis never has zero height; for example, a max of 0.4
        // gives an end of 1. Start is half of end and mid is three quarters, both at scale 2.
        val end = niceCeil(max.max(BigDecimal.ONE))
        // A negative min becomes minus its rounded magnitude, so -230 gives -300. A min of zero or
        // more gives zero.
        val bottom = if (min.signum() < 0) niceCeil(min.abs()).negate() else BigDecimal.ZERO
        return ChartRange(
            min = bottom,
            start = end.divide(BigDecimal(2), 2, RoundingMode.HALF_EVEN),
            mid = end.multiply(BigDecimal("0.75")).setScale(2, RoundingMode.HALF_EVEN),
            end = end,
        )
    }

    private fun niceCeil(value: BigDecimal): BigDecimal {
        // The exponent is the number of integer digits minus one, and it is never less than 0.
        // 1234 gets magnitude 1000 and rounds up to 2000. 0.75 has precision 2 and scale 2, so its
        // exponent of -1 is clamped to 0; the magnitude is 1 and the result is 1.
        val magnitude = BigDecimal.TEN.pow((value.precision() - value.scale() - 1).coerceAtLeast(0))
        return value.divide(magnitude, 0, RoundingMode.CEILING).multiply(magnitude)
    }
}
