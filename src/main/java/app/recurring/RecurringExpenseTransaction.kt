/*
 * Holds one recurring expense: its amount, optional wallet and owner, its categories, and the
 * RecurrenceRule that sets when it repeats.
 */
package app.recurring

import app.category.model.Category
import app.money.AmountInfo
import app.wallet.Wallet2

data class RecurringExpenseTransaction(
	override val id: String,
	override val title: String,
	override val transactionAmount: AmountInfo,
	override val wallet: Wallet2?,
	override val categories: List<Category>,
	override val recurrence: RecurrenceRule,
	override val ownerId: String?,
) : RecurringTransaction()
