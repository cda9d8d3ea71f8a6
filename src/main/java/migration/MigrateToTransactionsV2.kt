/*
 * Moves every old expense, income and transfer to its V2 form within one Realm write, so a throw
 * anywhere rolls back all of it. Each V2 object goes into the first parent workspace's list, or is
 * stored on its own when there is none, before the old record is deleted. entered picks the amount
 * as typed. converted keeps the wallet amount and a rate only when the old record has an original
 * amount.
 */
package migration

import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.WalletConvertedAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.deprecated.ExpenseTransactionOld
import com.velreto.valdato.transaction.data.local.db.model.deprecated.IncomeTransactionOld
import com.velreto.valdato.transaction.data.local.db.model.deprecated.OriginalAmount
import com.velreto.valdato.transaction.data.local.db.model.deprecated.TransferTransactionOld
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.TransferTransactionDb
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import java.math.RoundingMode
import kotlin.math.absoluteValue
import money.decimal.fromUnscaled
import money.decimal.toUnscaledLong

/** Turns the stored old expenses, incomes and transfers into V2 transactions in their workspaces and deletes the old ones. */
@Suppress("DEPRECATION")
class MigrateToTransactionsV2(
    private val realm: Realm,
) {

    /**
     * Expenses, then incomes, then transfers, all in the same transaction.
     */
    suspend fun migrate() {
        realm.write {
            // toList copies the results first, so deleting inside the loop does not change what is
            // iterated.
            query<ExpenseTransactionOld>().find().toList().forEach { old ->
                // An expense is stored negative, in the entered currency and, when the wallet's differs, in the wallet's
                val expense = ExpenseTransactionDb().apply {
                    // The -1 makes the stored amount negative whatever sign the old amount had,
                    // since entered takes its absolute value.
                    transactionAmount = entered(old.originalAmount, old.walletAmount, old.currency, old.decimalDigitsCurrency, -1)
                    // Null when the old expense has no original amount, which means it was entered
                    // in the wallet's currency.
                    walletConvertedAmount = converted(old.originalAmount, old.walletAmount, old.currency, old.decimalDigitsCurrency, -1)
                    date = old.date
                    // The V2 object links the same categories, wallet and photos as the old one.
                    categories = old.categories.toRealmList()
                    wallet = old.wallet
                    title = old.title
                    note = old.note
                    photos = old.photos.toRealmList()
                    ownerId = old.ownerId
                }
                // Adding to a managed workspace list stores the object; copyToRealm is used only
                // when the old record has no parent workspace.
                old.parentWorkspace.firstOrNull()?.expenseTransactions?.add(expense) ?: copyToRealm(expense)
                // Deleted only after its replacement is stored.
                delete(old)
            }
            query<IncomeTransactionOld>().find().toList().forEach { old ->
                val income = IncomeTransactionDb().apply {
                    // Sign +1 keeps income amounts positive.
                    transactionAmount = entered(old.originalAmount, old.walletAmount, old.currency, old.decimalDigitsCurrency, 1)
                    walletConvertedAmount = converted(old.originalAmount, old.walletAmount, old.currency, old.decimalDigitsCurrency, 1)
                    date = old.date
                    categories = old.categories.toRealmList()
                    wallet = old.wallet
                    title = old.title
                    note = old.note
                    photos = old.photos.toRealmList()
                    ownerId = old.ownerId
                }
                // Attached to the first parent workspace's income list, or stored unattached.
                old.parentWorkspace.firstOrNull()?.incomeTransactions?.add(income) ?: copyToRealm(income)
                delete(old)
            }
            query<TransferTransactionOld>().find().toList().forEach { old ->
                // A transfer's amount is stored positive; it leaves one wallet negative and reaches the other positive
                val hasFrom = old.currencyFrom.isNotEmpty()
                val transfer = TransferTransactionDb().apply {
                    transactionAmount = if (hasFrom) {
                        entered(old.originalAmountFrom, old.amountFrom, old.currencyFrom, old.decimalDigitsCurrencyFrom, 1)
                    } else {
                        entered(old.originalAmountTo, old.amountTo, old.currencyTo, old.decimalDigitsCurrencyTo, 1)
                    }
                    // The source side's converted amount is negative and the destination's
                    // positive; each stays null unless that side has an original amount.
                    walletConvertedFrom = converted(old.originalAmountFrom, old.amountFrom, old.currencyFrom, old.decimalDigitsCurrencyFrom, -1)
                    walletConvertedTo = converted(old.originalAmountTo, old.amountTo, old.currencyTo, old.decimalDigitsCurrencyTo, 1)
                    date = old.date
                    walletFrom = old.walletFrom
                    walletTo = old.walletTo
                    title = old.title
                    note = old.note
                    photos = old.photos.toRealmList()
                    ownerId = old.ownerId
                }
                // Attached to the first parent workspace's transfer list, or stored unattached.
                old.parentWorkspace.firstOrNull()?.transferTransactions?.add(transfer) ?: copyToRealm(transfer)
                delete(old)
            }
        }
    }

    // The amount as entered: the original one when it was entered in another currency than the wallet's
    private fun entered(original: OriginalAmount?, walletAmount: Long, currency: String, digits: Int, sign: Int) =
        original?.let { TransactionAmountInfoDb(sign * it.amount.absoluteValue, it.currency, it.decimalDigitsCurrency) }
            ?: TransactionAmountInfoDb(sign * walletAmount.absoluteValue, currency, digits)

    // The amount in the wallet's currency, kept only when it was entered in another one; the rate turns the entered
    // amount into it, unscaled with 9 decimal places
    private fun converted(original: OriginalAmount?, walletAmount: Long, currency: String, digits: Int, sign: Int) =
        original?.let {
            // Example: an original of 1000 with 2 digits is 10.00.
            val enteredAmount = it.amount.absoluteValue.fromUnscaled(it.decimalDigitsCurrency)
            // A zero entered amount gives rate 0 instead of dividing by zero. Example: a wallet
            // amount of 1087 with 2 digits is 10.87, and 10.87 / 10.00 at 9 places is 1.087000000,
            // stored unscaled as 1087000000.
            val rate = if (enteredAmount.signum() == 0) 0L else walletAmount.absoluteValue.fromUnscaled(digits)
                .divide(enteredAmount, 9, RoundingMode.HALF_EVEN)
                .toUnscaledLong()
            // Keeps the wallet amount with the given sign, in the wallet's currency and digits.
            WalletConvertedAmountInfoDb(sign * walletAmount.absoluteValue, currency, rate, digits)
        }
}
