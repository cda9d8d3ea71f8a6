/*
 * Describes repetition as a closed set of variants that share a start date and interval, and the
 * weekly, monthly and yearly variants also fix the day they land on.
 */
package app.recurring

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.MonthDay

sealed interface RecurrenceRule {
	val startDate: LocalDate

	val interval: Int

	data class DailyRecurrence(
		override val startDate: LocalDate,
		override val interval: Int,
	) : RecurrenceRule

	data class WeeklyRecurrence(
		override val startDate: LocalDate,
		override val interval: Int,
		val dayOfWeek: DayOfWeek,
	) : RecurrenceRule

	data class MonthlyRecurrence(
		override val startDate: LocalDate,
		override val interval: Int,
		val dayOfMonth: Int,
	) : RecurrenceRule

	/**
	 * Only this variant defaults the interval, to 1.
	 */
	data class YearlyRecurrence(
		override val startDate: LocalDate,
		override val interval: Int = 1,
		val monthDay: MonthDay,
	) : RecurrenceRule
}
