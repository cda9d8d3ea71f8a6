/*
 * Declares the fields shared by recurring transactions: id, title, amount, an optional wallet,
 * categories, a recurrence rule and an optional owner id.
 */
package app.recurring

import app.category.model.Category
import app.money.AmountInfo
import app.wallet.Wallet2

sealed class RecurringTransaction {
	abstract val id: String
	abstract val title: String
	abstract val transactionAmount: AmountInfo
	abstract val wallet: Wallet2?
	abstract val categories: List<Category>
	abstract val recurrence: RecurrenceRule
	abstract val ownerId: String?
}
