package app.mapping.db

import android.content.Context
import app.category.mapper.IncomeCategoryMapper
import app.recurring.RecurringIncomeTransaction
import app.transaction.mapper.transactionAmountToDomain
import app.wallet.mapper.WalletMapper
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb

fun RecurringIncomeTransactionDb.toRecurringIncomeTransaction(context: Context): RecurringIncomeTransaction {
    return RecurringIncomeTransaction(
        id =this.primaryKey.toString(),
        title = this.title!!,
        amount = this.transactionAmount!!.transactionAmountToDomain(),
        wallet = this.wallet?.let { WalletMapper.toWallet(it, context) },
        categories = this.categories.map { IncomeCategoryMapper.toIncomeCategory(it,context) },
        recurrenceRule = this.transactionRecurrence!!.toRecurrenceRule(),
        ownerId = this.ownerId.toString()
    )
}
