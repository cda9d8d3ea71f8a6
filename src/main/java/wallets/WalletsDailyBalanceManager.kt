/*
 * Runs one long-lived collection that rebuilds every wallet's end-of-day balances from five Realm
 * queries whenever any of them changes, then brings the Room rows in line with the result. The
 * sums are built inside combine, and the Room reads and writes run in withContext(ioDispatcher).
 * Nothing happens until refresh is called, and calling it again replaces the running collection.
 */
package wallets

import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.WalletConvertedAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.OpeningBalanceDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.TransferTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import entity.DailyWalletBalance
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import money.decimal.fromUnscaled
import wallet.balance.DailyWalletBalanceDao

/**
 * Keeps, for each wallet and each day it moved, the wallet's balance at the end of that day (opening balances plus
 * incomes, less expenses, less the transfers that leave it, plus the transfers that reach it, up to that day) in
 * the daily_wallet_balance table.
 */
class WalletsDailyBalanceManager(
    private val realm: Realm,
    private val dailyWalletBalanceDao: DailyWalletBalanceDao,
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * The running collection, kept only so the next refresh can cancel it.
     */
    private var job: Job? = null

    fun refresh() {
        // Cancelling first means two calls to refresh never leave two collectors writing the same
        // rows.
        job?.cancel()
        job = scope.launch {
            // combine waits until each of the five queries has emitted once, then recomputes all
            // wallets from the full lists each time any of them changes.
            combine(
                realm.query<Wallet>().asFlow().map { it.list },
                realm.query<OpeningBalanceDb>().asFlow().map { it.list },
                realm.query<IncomeTransactionDb>().asFlow().map { it.list },
                realm.query<ExpenseTransactionDb>().asFlow().map { it.list },
                realm.query<TransferTransactionDb>().asFlow().map { it.list },
            ) { wallets, opening, income, expense, transfer ->
                wallets.associate { wallet ->
                    val id = wallet.id
                    // Signed (epoch day, amount) pairs for this wallet: opening balances and
                    // incomes add, expenses and outgoing transfers subtract, and incoming
                    // transfers add. A transfer between two wallets appears once in each, and the
                    // sign is set here because inWallet returns an unsigned amount.
                    val movements = opening.filter { it.wallet?.id == id }
                        .map { it.date to it.amount.fromUnscaled(it.decimalDigitsCurrency) } +
                        income.filter { it.wallet?.id == id }
                            .map { it.date to inWallet(it.walletConvertedAmount, it.transactionAmount) } +
                        expense.filter { it.wallet?.id == id }
                            .map { it.date to -inWallet(it.walletConvertedAmount, it.transactionAmount) } +
                        transfer.filter { it.walletFrom?.id == id }
                            .map { it.date to -inWallet(it.walletConvertedFrom, it.transactionAmount) } +
                        transfer.filter { it.walletTo?.id == id }
                            .map { it.date to inWallet(it.walletConvertedTo, it.transactionAmount) }
                    // The running total is carried across the days in order, so each row holds the
                    // balance at the end of its day rather than that day's change, e.g. day 100
                    // with +100.00 and day 101 with -25.50 and +5.00 give 100.00, then 79.50.
                    var balance = BigDecimal.ZERO
                    // Movements are grouped by day and sorted ascending by toSortedMap before the
                    // running sum, so only days with at least one movement get a row, keyed by the
                    // wallet's hex id.
                    id.toHexString() to movements.groupBy({ it.first }, { it.second }).toSortedMap().map { (epochDay, amounts) ->
                        balance += amounts.fold(BigDecimal.ZERO, BigDecimal::add)
                        DailyWalletBalance(id.toHexString(), wallet.currencyCode, epochDay, balance)
                    }
                }
            }.collect { balancesByWallet ->
                withContext(ioDispatcher) {
                    // Each wallet's rows are matched in Room by the hex id used as walletId.
                    balancesByWallet.forEach { (walletId, balances) ->
                        // A day that no longer has movements keeps no balance
                        val days = balances.map { it.epochDay }.toSet()
                        // first() takes one snapshot of the wallet's stored rows, and the rows
                        // whose day is missing from the new result are deleted.
                        dailyWalletBalanceDao.observeBalanceRange(walletId, Long.MIN_VALUE, Long.MAX_VALUE).first()
                            .filter { it.epochDay !in days }
                            .forEach { dailyWalletBalanceDao.delete(it) }
                        // A row is written only when getByWalletAndDay returns nothing or
                        // something not equal to it, so unchanged days cause no writes.
                        balances.forEach { dailyBalance ->
                            if (dailyWalletBalanceDao.getByWalletAndDay(dailyBalance.walletId, dailyBalance.epochDay) != dailyBalance) {
                                dailyWalletBalanceDao.upsert(dailyBalance)
                            }
                        }
                    }
                }
            }
        }
    }

    /** An amount in the wallet's currency, unsigned: converted where it was kept in another currency. */
    private fun inWallet(converted: WalletConvertedAmountInfoDb?, amount: TransactionAmountInfoDb?): BigDecimal =
        (converted?.run { this.amount.fromUnscaled(decimalDigitsCurrency) }
            ?: amount?.run { this.amount.fromUnscaled(decimalDigitsCurrency) } ?: BigDecimal.ZERO).abs()
}
