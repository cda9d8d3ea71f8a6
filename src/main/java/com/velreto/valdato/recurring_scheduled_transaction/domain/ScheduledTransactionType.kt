/*
 * Maps a scheduled recurring transaction to Expense or Income by testing its runtime subclass. Any
 * other subclass raises IllegalArgumentException, so callers only ever receive one of the two
 * values.
 */
package com.velreto.valdato.recurring_scheduled_transaction.domain

import budget.scheduled.ScheduledRecurringExpenseTransaction
import budget.scheduled.ScheduledRecurringIncomeTransaction
import budget.scheduled.ScheduledRecurringTransaction

enum class ScheduledTransactionType {
    Expense,
    Income;

    companion object {
        fun fromScheduledTransaction(scheduledTransaction: ScheduledRecurringTransaction): ScheduledTransactionType {
            return when (scheduledTransaction) {
                is ScheduledRecurringExpenseTransaction -> Expense
                is ScheduledRecurringIncomeTransaction -> Income
                else -> {
                    // The message reads "Unexpected class: model must be
                    // ScheduledRecurringExpenseTransaction or
                    // ScheduledRecurringIncomeTransaction".
                    throw IllegalArgumentException(
                        "Unexpected class: model must be " +
                                "${ScheduledRecurringExpenseTransaction::class.simpleName} or " +
                                ScheduledRecurringIncomeTransaction::class.simpleName
                    )
                }
            }
        }
    }
}
