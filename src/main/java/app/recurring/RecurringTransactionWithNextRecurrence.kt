/*
 * Pairs a recurring transaction with the date it next occurs.
 */
package app.recurring

import java.time.LocalDate

data class RecurringTransactionWithNextRecurrence(
	val recurringTransaction: RecurringTransaction,
	val nextRecurrence: LocalDate,
)
