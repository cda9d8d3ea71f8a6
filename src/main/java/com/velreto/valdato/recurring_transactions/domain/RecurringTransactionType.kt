/*
 * Kind of a recurring transaction, taken from its class: an expense maps to Expense and an income
 * to Income. The when has no else branch, so any new RecurringTransaction subtype must be added
 * here.
 */
package com.velreto.valdato.recurring_transactions.domain

import app.recurring.RecurringExpenseTransaction
import app.recurring.RecurringIncomeTransaction
import app.recurring.RecurringTransaction

enum class RecurringTransactionType {
    Expense,
    Income;

    companion object {
        fun fromRecurringTransaction(recurringTransaction: RecurringTransaction): RecurringTransactionType =
            when (recurringTransaction) {
                is RecurringExpenseTransaction -> Expense
                is RecurringIncomeTransaction -> Income
            }
    }
}
