/*
 * Expands an inclusive range of months into their ordered list.
 */
package app.dates

import java.time.YearMonth

data class MonthsWindow(
    val startYearMonthInclusive: YearMonth,
    val endYearMonthInclusive: YearMonth,
) {

    fun listMonths(): List<YearMonth> {
        val list = mutableListOf<YearMonth>()
        var current = startYearMonthInclusive
        // End before start yields an empty list; equal bounds yield one month.
        while (current <= endYearMonthInclusive) { list += current;current = current.plusMonths(1) }

        return list
    }
}
