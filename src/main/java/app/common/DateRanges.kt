/*
 * Computes week, month and year bounds, formats lists of dates as a single date or a "first -
 * last" range, and steps recurrence dates forward. Weeks always run Monday to Sunday, whatever the
 * locale.
 */
package app.common

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import java.time.format.FormatStyle
import java.time.temporal.TemporalAdjusters
import java.util.Locale

/**
 * The JvmName keeps this apart from the LocalDate.startOfWeek extension, which compiles to the
 * same static JVM signature; for example, a Wednesday maps to the Monday two days before, and a
 * Monday to itself.
 */
@JvmName("startOfWeekOf")
fun startOfWeek(date: LocalDate): LocalDate = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))

@JvmName("endOfWeekOf")
fun endOfWeek(date: LocalDate): LocalDate = date.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))

@JvmName("startOfMonthOf")
fun startOfMonth(date: LocalDate): LocalDate = date.withDayOfMonth(1)

/**
 * lastDayOfMonth follows month length and leap years, so any day in February of a leap year gives
 * the 29th.
 */
@JvmName("endOfMonthOf")
fun endOfMonth(date: LocalDate): LocalDate = date.with(TemporalAdjusters.lastDayOfMonth())

@JvmName("startOfYearOf")
fun startOfYear(date: LocalDate): LocalDate = date.withDayOfYear(1)

@JvmName("endOfYearOf")
fun endOfYear(date: LocalDate): LocalDate = date.with(TemporalAdjusters.lastDayOfYear())

fun LocalDate.startOfWeek(): LocalDate = startOfWeek(this)

fun LocalDate.endOfWeek(): LocalDate = endOfWeek(this)

fun LocalDate.startOfMonth(): LocalDate = startOfMonth(this)

fun LocalDate.endOfMonth(): LocalDate = endOfMonth(this)

fun LocalDate.startOfYear(): LocalDate = startOfYear(this)

fun LocalDate.endOfYear(): LocalDate = endOfYear(this)

private fun mediumDateFormatter(locale: Locale): DateTimeFormatter = DateTimeFormatter
    .ofLocalizedDate(FormatStyle.MEDIUM)
    .withLocale(locale)
    .withDecimalStyle(DecimalStyle.of(locale))

/**
 * An empty list makes min() throw NoSuchElementException; input order does not matter, and when
 * both ends format alike, such as all dates in one month under the monthly pattern, one label is
 * shown and not a range.
 */
private fun formatRange(dates: List<LocalDate>, formatter: DateTimeFormatter): UiText {
    val first = formatter.format(dates.min())
    val last = formatter.format(dates.max())
    return UiText.DynamicString(if (first == last) first else "$first - $last")
}

fun formatDaily(date: LocalDate, locale: Locale): UiText = DateFormatHelper.formatDate(date, locale)

fun formatWeekly(dates: List<LocalDate>, locale: Locale): UiText =
    formatRange(dates, mediumDateFormatter(locale))

fun formatMonthly(dates: List<LocalDate>, locale: Locale): UiText =
    formatRange(dates, DateTimeFormatter.ofPattern("LLLL yyyy", locale))

fun formatYearly(dates: List<LocalDate>, locale: Locale): UiText =
    formatRange(dates, DateTimeFormatter.ofPattern("yyyy", locale))

fun formatCustom(dates: List<LocalDate>, locale: Locale): UiText =
    formatRange(dates, mediumDateFormatter(locale))

object DateUtils {
    fun firstDayOfMonth(date: LocalDate): LocalDate = startOfMonth(date)

    fun lastDayOfMonth(date: LocalDate): LocalDate = endOfMonth(date)
}

object RecurrenceDates {
    /**
     * plusMonths clamps to the month's last valid day, so the 31st plus one month in a 30-day
     * month gives the 30th.
     */
    fun weeklyDate(from: LocalDate): LocalDate = from.plusWeeks(1)

    fun monthlyDate(from: LocalDate): LocalDate = from.plusMonths(1)

    fun yearlyDate(from: LocalDate): LocalDate = from.plusYears(1)
}
