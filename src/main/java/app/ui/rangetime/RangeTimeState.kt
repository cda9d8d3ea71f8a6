/*
 * Defines the contract for a stepped date range, along with default logic that works only through
 * that contract's getters and setters. The dates are treated as start then end. A step reads one
 * end, moves it by one unit and writes back a newly snapped start and end, so each step realigns
 * the range to whole days, weeks, months or years. Custom ranges are never moved by stepping and
 * have no default initial range.
 */
package app.ui.rangetime

import app.common.UiText
import app.common.endOfMonth
import app.common.endOfWeek
import app.common.endOfYear
import app.common.formatCustom
import app.common.formatDaily
import app.common.formatMonthly
import app.common.formatWeekly
import app.common.formatYearly
import app.common.startOfMonth
import app.common.startOfWeek
import app.common.startOfYear
import com.velreto.valdato.core.presentation.component.range_time_selector.RangeTime
import java.time.LocalDate
import java.util.Locale

/**
 * The defaults call first() or last() on getDates, so an empty list makes every step or label
 * throw NoSuchElementException.
 */
interface RangeTimeState {
    fun getRangeTime(): RangeTime
    fun getDates(): List<LocalDate>
    fun getLabel(locale: Locale): UiText
    fun setRangeTime(rangeTime: RangeTime)
    fun setDates(dates: List<LocalDate>)
    fun decreaseRangeDate()
    fun increaseRangeDate()

    object RangeTimeStateDefaults {
        fun stepForward(state: RangeTimeState) {
            // For Monthly, [Jan 1, Jan 31] takes Jan 31 plus one month, which is Feb 28 in a
            // non-leap year, snaps it to Feb 1, and gives [Feb 1, Feb 28].
            val (newStart, newEnd) = when (state.getRangeTime()) {
                RangeTime.Daily -> {
                    // Daily moves from the first date. After any daily step or reset, both entries
                    // hold the same day.
                    val d = state.getDates().first().plusDays(1)
                    d to d
                }
                RangeTime.Weekly -> {
                    val baseMonday = state.getDates().last().plusWeeks(1)
                    // The end is computed from the snapped start rather than from the moved date,
                    // so both bounds fall in the same week.
                    startOfWeek(baseMonday) to endOfWeek(startOfWeek(baseMonday))
                }
                RangeTime.Monthly -> {
                    val nextMonth = state.getDates().last().plusMonths(1)
                    startOfMonth(nextMonth) to endOfMonth(startOfMonth(nextMonth))
                }
                RangeTime.Yearly -> {
                    val nextYear = state.getDates().last().plusYears(1)
                    startOfYear(nextYear) to endOfYear(startOfYear(nextYear))
                }
                // Custom returns before setDates, so its dates stay untouched, and stepBack does
                // the same.
                RangeTime.Custom -> return
            }
            state.setDates(listOf(newStart, newEnd))
        }

        fun stepBack(state: RangeTimeState) {
            val (newStart, newEnd) = when (state.getRangeTime()) {
                RangeTime.Daily -> {
                    val d = state.getDates().first().minusDays(1)
                    d to d
                }
                RangeTime.Weekly -> {
                    val baseMonday = state.getDates().last().minusWeeks(1)
                    startOfWeek(baseMonday) to endOfWeek(startOfWeek(baseMonday))
                }
                RangeTime.Monthly -> {
                    // From [Mar 1, Mar 31], Mar 31 minus one month clamps to the end of February,
                    // so the result is February and no month is skipped.
                    val prevMonth = state.getDates().last().minusMonths(1)
                    startOfMonth(prevMonth) to endOfMonth(startOfMonth(prevMonth))
                }
                RangeTime.Yearly -> {
                    val prevYear = state.getDates().last().minusYears(1)
                    startOfYear(prevYear) to endOfYear(startOfYear(prevYear))
                }
                RangeTime.Custom -> return
            }
            state.setDates(listOf(newStart, newEnd))
        }

        fun formatLabel(state: RangeTimeState, locale: Locale): UiText {
            return when (state.getRangeTime()) {
                // Daily labels from the first date alone, while the other units pass the whole
                // list to their formatter.
                RangeTime.Daily -> formatDaily(state.getDates().first(), locale)
                RangeTime.Weekly -> formatWeekly(state.getDates(), locale)
                RangeTime.Monthly -> formatMonthly(state.getDates(), locale)
                RangeTime.Yearly -> formatYearly(state.getDates(), locale)
                RangeTime.Custom -> formatCustom(state.getDates(), locale)
            }
        }

        /**
         * Sets range time and applies default date range for that time unit (today).
         * Throws for [RangeTime.Custom]; use override for custom initial state.
         */
        fun applyRangeTime(state: RangeTimeState, rangeTime: RangeTime) {
            // The unit is stored before the dates are computed. For Custom it is already set when
            // the exception is thrown, and the dates stay as they were.
            state.setRangeTime(rangeTime)
            val today = LocalDate.now()
            val initialDates = when (rangeTime) {
                RangeTime.Daily -> listOf(today, today)
                RangeTime.Weekly -> listOf(startOfWeek(today), endOfWeek(today))
                RangeTime.Monthly -> listOf(startOfMonth(today), endOfMonth(today))
                RangeTime.Yearly -> listOf(startOfYear(today), endOfYear(today))
                RangeTime.Custom -> throw IllegalArgumentException(
                    "Please override the method to implement Custom initial state"
                )
            }
            state.setDates(initialDates)
        }
    }
}
