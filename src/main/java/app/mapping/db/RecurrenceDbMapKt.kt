/*
 * Converts recurrence rules between the stored row form and the domain sealed type. A row keeps
 * only a type name, a start date as an epoch-day count and an interval. On the way back, the
 * weekday, day of month or month-day is not read from storage but re-derived from the start date.
 */
package app.mapping.db

import app.recurring.RecurrenceRule
import com.velreto.valdato.recurring_transactions.data.db.mapper.TransactionRecurrenceType
import com.velreto.valdato.recurring_transactions.data.db.model.TransactionRecurrenceDb
import java.time.LocalDate
import java.time.MonthDay

// Db to domain
fun TransactionRecurrenceDb.toRecurrenceRule(): RecurrenceRule {
    // A null start date throws here, and the stored value is read as a count of days since the
    // epoch.
    val date = LocalDate.ofEpochDay(startDate!!)
    // The stored string must match an enum constant name exactly, or valueOf throws.
    val recurrenceType = TransactionRecurrenceType.valueOf(this.recurrenceType!!)
    return when (recurrenceType) {
        TransactionRecurrenceType.DAILY -> RecurrenceRule.DailyRecurrence(
            startDate = date,
            interval = interval!!
        )
        TransactionRecurrenceType.WEEKLY -> RecurrenceRule.WeeklyRecurrence(
            startDate = date,
            interval = interval!!,
            dayOfWeek = date.dayOfWeek
        )
        TransactionRecurrenceType.MONTHLY -> RecurrenceRule.MonthlyRecurrence(
            startDate = date,
            interval = interval!!,
            dayOfMonth = date.dayOfMonth
        )
        TransactionRecurrenceType.YEARLY -> RecurrenceRule.YearlyRecurrence(
            startDate = date,
            monthDay = MonthDay.from(date)
        )
    }
}

// Domain to db
fun RecurrenceRule.toTransactionRecurrenceDb(): TransactionRecurrenceDb {
    val epochDay = this.startDate.toEpochDay()
    val transactionRecurrenceType =  when (this) {
        is RecurrenceRule.DailyRecurrence -> "DAILY"
        is RecurrenceRule.WeeklyRecurrence -> "WEEKLY"
        is RecurrenceRule.MonthlyRecurrence -> "MONTHLY"
        is RecurrenceRule.YearlyRecurrence -> "YEARLY"
    }

   return TransactionRecurrenceDb(
        recurrenceType = transactionRecurrenceType,
        startDate = epochDay,
        interval = interval
    )
}
