/*
 * Converts a stored recurring expense record into the domain RecurringExpenseTransaction, handing
 * the amount, wallet, categories and recurrence to their own mappers and passing the Context only
 * to the wallet and category mappers.
 */
package app.mapping.db

import android.content.Context
import app.category.mapper.ExpenseCategoryMapper
import app.recurring.RecurringExpenseTransaction
import app.transaction.mapper.transactionAmountToDomain
import mapper.WalletMapper
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb

fun RecurringExpenseTransactionDb.toRecurringExpenseTransaction(context: Context): RecurringExpenseTransaction {
    // The `!!` on title, transactionAmount and transactionRecurrence throws a NullPointerException
    // when any is null, while a null wallet or ownerId simply stays null.
    return RecurringExpenseTransaction(
        id = this.primaryKey.toHexString(),
        title = this.title!!,
        transactionAmount = this.transactionAmount!!.transactionAmountToDomain(),
        wallet = this.wallet?.let { WalletMapper.toDomain(it, context) },
        categories = this.categories.map { ExpenseCategoryMapper.toExpenseCategory(it,context) },
        recurrence = this.transactionRecurrence!!.toRecurrenceRule(),
        ownerId = this.ownerId?.toString()
    )
}
