/*
 * Converts a stored recurring income record into the domain RecurringIncomeTransaction, with the
 * same field handling as the expense mapper but mapping categories through IncomeCategoryMapper.
 */
package app.mapping.db

import android.content.Context
import app.category.mapper.IncomeCategoryMapper
import app.recurring.RecurringIncomeTransaction
import app.transaction.mapper.transactionAmountToDomain
import mapper.WalletMapper
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb

fun RecurringIncomeTransactionDb.toRecurringIncomeTransaction(context: Context): RecurringIncomeTransaction {
    // The id is the primary key in hex form, a missing title, amount or recurrence throws, and an
    // empty category list maps to an empty list.
    return RecurringIncomeTransaction(
        id = this.primaryKey.toHexString(),
        title = this.title!!,
        transactionAmount = this.transactionAmount!!.transactionAmountToDomain(),
        wallet = this.wallet?.let { WalletMapper.toDomain(it, context) },
        categories = this.categories.map { IncomeCategoryMapper.toIncomeCategory(it,context) },
        recurrence = this.transactionRecurrence!!.toRecurrenceRule(),
        ownerId = this.ownerId?.toString()
    )
}
