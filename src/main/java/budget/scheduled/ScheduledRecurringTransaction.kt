/*
 * Abstract base class whose subclasses each supply an id, amount, title, date and categories, plus
 * a wallet and a recurring transaction that may be null.
 */
package budget.scheduled

import app.category.model.Category
import app.money.AmountInfo
import app.recurring.RecurringTransaction
import app.wallet.Wallet2
import java.time.LocalDate

sealed class ScheduledRecurringTransaction {
    abstract val id: String
    abstract val transactionAmount: AmountInfo
    abstract val title: String
    abstract val date: LocalDate
    abstract val wallet: Wallet2?
    abstract val categories: List<Category>
    abstract val recurringTransaction: RecurringTransaction?
}
