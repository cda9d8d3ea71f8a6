/*
 * Computes wallet balances live from Realm. Five queries cover wallets, opening balances, incomes,
 * expenses and transfers; each becomes a Flow of lists, and combine merges them, so a change in
 * any one recomputes every requested wallet. Stored amounts are unscaled and are rescaled by their
 * currency's decimal digits before they are summed.
 */
package app.wallet.balance

import app.common.EntityId
import app.common.create
import app.money.AmountInfo
import balance.WalletBalance
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.WalletConvertedAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.OpeningBalanceDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.TransferTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import money.decimal.fromUnscaled

/**
 * A wallet's final balance: its opening balances plus its incomes, less its expenses, less the transfers that leave
 * it, plus the transfers that reach it; each in the wallet's currency.
 */
class WalletFinalBalanceRepository(private val realm: Realm) {

    fun observeBalances(walletIds: List<String>): Flow<Map<String, WalletBalance>> {
        // The hex-string ids are passed through EntityId.create for the IN queries; the result map
        // turns them back into hex strings.
        val ids = walletIds.map { EntityId.create(it) }
        val wallets = realm.query<Wallet>("_id IN $0", ids).asFlow().map { it.list }
        val openingBalances = realm.query<OpeningBalanceDb>("wallet._id IN $0", ids).asFlow().map { it.list }
        val incomes = realm.query<IncomeTransactionDb>("wallet._id IN $0", ids).asFlow().map { it.list }
        val expenses = realm.query<ExpenseTransactionDb>("wallet._id IN $0", ids).asFlow().map { it.list }
        // One query catches transfers on either side. Each wallet then picks its side through
        // walletFrom or walletTo, so a transfer between two requested wallets counts as money out
        // of one and into the other.
        val transfers = realm.query<TransferTransactionDb>("walletFrom._id IN $0 OR walletTo._id IN $0", ids)
            .asFlow().map { it.list }

        // Entries exist only for wallets the query finds; an id with no stored wallet is absent
        // from the map.
        return combine(wallets, openingBalances, incomes, expenses, transfers) { walletList, opening, income, expense, transfer ->
            walletList.associate { wallet ->
                val id = wallet.id
                // Opening amounts keep their sign, while all other amounts go through inWallet,
                // which drops it. For example, opening 100.00, income 50.00, expense 30.00,
                // transfer out 20.00 and transfer in 5.00 give 100 + 50 - 30 - 20 + 5 = 105.00.
                val total = opening.filter { it.wallet?.id == id }
                    .sumOf { it.amount.fromUnscaled(it.decimalDigitsCurrency) } +
                    income.filter { it.wallet?.id == id }.sumOf { inWallet(it.walletConvertedAmount, it.transactionAmount) } -
                    expense.filter { it.wallet?.id == id }.sumOf { inWallet(it.walletConvertedAmount, it.transactionAmount) } -
                    transfer.filter { it.walletFrom?.id == id }.sumOf { inWallet(it.walletConvertedFrom, it.transactionAmount) } +
                    transfer.filter { it.walletTo?.id == id }.sumOf { inWallet(it.walletConvertedTo, it.transactionAmount) }
                // The reserved amount is always zero here, in the wallet's currency.
                id.toHexString() to WalletBalance(
                    final = AmountInfo(total, wallet.currencyCode),
                    reserved = AmountInfo(BigDecimal.ZERO, wallet.currencyCode),
                )
            }
        }
    }

    /** An amount in the wallet's currency, unsigned: converted where it was kept in another currency. */
    private fun inWallet(converted: WalletConvertedAmountInfoDb?, amount: TransactionAmountInfoDb?): BigDecimal =
        (converted?.run { this.amount.fromUnscaled(decimalDigitsCurrency) }
            ?: amount?.run { this.amount.fromUnscaled(decimalDigitsCurrency) } ?: BigDecimal.ZERO).abs()
}
