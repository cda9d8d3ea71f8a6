/*
 * Pins week, month and year bounds and range labels around a fixed date, 14 February 2024, a
 * Wednesday in a leap year.
 */
package app.common

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate
import java.util.Locale

class DateRangesTest {

    /**
     * A fixed date keeps the results independent of the day the test runs.
     */
    private val wednesday = LocalDate.of(2024, 2, 14)

    @Test
    fun periodsStartAndEndAroundTheDate() {
        // Weeks run Monday to Sunday: the 12th to the 18th.
        assertEquals(LocalDate.of(2024, 2, 12), startOfWeek(wednesday))
        assertEquals(LocalDate.of(2024, 2, 18), endOfWeek(wednesday))
        // A Sunday is its own week's end.
        assertEquals(LocalDate.of(2024, 2, 18), LocalDate.of(2024, 2, 18).endOfWeek())
        assertEquals(LocalDate.of(2024, 2, 1), wednesday.startOfMonth())
        // 2024 is a leap year, so February ends on the 29th.
        assertEquals(LocalDate.of(2024, 2, 29), endOfMonth(wednesday))
        assertEquals(LocalDate.of(2024, 1, 1), startOfYear(wednesday))
        assertEquals(LocalDate.of(2024, 12, 31), wednesday.endOfYear())
        assertEquals(LocalDate.of(2024, 1, 31), DateUtils.lastDayOfMonth(LocalDate.of(2024, 1, 1)))
    }

    @Test
    fun rangeLabelsFormatTheFirstAndLastDate() {
        val week = listOf(startOfWeek(wednesday), endOfWeek(wednesday))
        assertEquals(UiText.DynamicString("Feb 12, 2024 - Feb 18, 2024"), formatWeekly(week, Locale.US))
        assertEquals(UiText.DynamicString("Feb 14, 2024"), formatDaily(wednesday, Locale.US))
        assertEquals(
            UiText.DynamicString("February 2024"),
            formatMonthly(listOf(startOfMonth(wednesday), endOfMonth(wednesday)), Locale.US)
        )
        // The dates are given later year first, yet the label puts the earlier year first.
        assertEquals(
            UiText.DynamicString("2023 - 2024"),
            formatYearly(listOf(LocalDate.of(2024, 1, 1), LocalDate.of(2023, 6, 1)), Locale.US)
        )
    }
}
