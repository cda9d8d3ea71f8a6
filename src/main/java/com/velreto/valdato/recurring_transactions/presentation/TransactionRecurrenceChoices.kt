package com.velreto.valdato.recurring_transactions.presentation

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import app.recurring.RecurrenceRule
import com.velreto.valdato.R
import java.time.LocalDate
import java.time.MonthDay

/** The recurrences a recurring transaction may have, as the form offers them. */
enum class TransactionRecurrenceChoices(@StringRes val text: Int, @PluralsRes val intervalText: Int) {
    Daily(R.string.daily, R.plurals.every_n_days),
    Weekly(R.string.weekly, R.plurals.every_n_weeks),
    Monthly(R.string.monthly, R.plurals.every_n_months),
    Yearly(R.string.yearly, R.plurals.every_n_years);

    /** The rule of this recurrence from a start date, repeated every [interval] days, weeks, months or years. */
    fun toRecurrenceRule(startDate: LocalDate, interval: Int): RecurrenceRule = when (this) {
        Daily -> RecurrenceRule.DailyRecurrence(startDate, interval)
        Weekly -> RecurrenceRule.WeeklyRecurrence(startDate, interval, startDate.dayOfWeek)
        Monthly -> RecurrenceRule.MonthlyRecurrence(startDate, interval, startDate.dayOfMonth)
        Yearly -> RecurrenceRule.YearlyRecurrence(startDate, interval, MonthDay.from(startDate))
    }

    companion object {
        fun of(rule: RecurrenceRule): TransactionRecurrenceChoices = when (rule) {
            is RecurrenceRule.DailyRecurrence -> Daily
            is RecurrenceRule.WeeklyRecurrence -> Weekly
            is RecurrenceRule.MonthlyRecurrence -> Monthly
            is RecurrenceRule.YearlyRecurrence -> Yearly
        }
    }
}
