package app.recurring.input

import app.money.AmountInfo
import app.recurring.RecurrenceRule
import app.wallet.Wallet2

/** What the recurring transaction's form saves, for an expense or an income; a null id adds a new one. */
data class RecurringExpenseInput(
    val id: String?,
    val title: String,
    val amount: AmountInfo,
    val wallet: Wallet2,
    val categoryIds: List<String>,
    val recurrence: RecurrenceRule,
)
