/*
 * Models a transfer between two wallets as a filterable ledger entry holding a transfer amount
 * plus a converted amount for each side. amountForWallet picks among these by wallet id, while
 * getAmount ignores the currency passed and always returns the transfer amount.
 */
package app.transactions

import app.filter.LedgerFilter
import app.ledger.LedgerEntry
import app.money.AmountInfo
import app.money.ConvertedAmount
import app.wallet.Wallet2
import java.time.LocalDate
import java.time.LocalTime

data class TransferTransaction(
    override val id: String,
    val userTransactionAmount: AmountInfo,
    val transactionAmount: AmountInfo,
    val walletFromAmount: ConvertedAmount,
    val walletToAmount: ConvertedAmount,
    override val date: LocalDate,
    override val time: LocalTime,
    val walletFrom: Wallet2?,
    val walletTo: Wallet2?,
    val title: String?,
    val note: String?,
    val photos: List<*>,
) : LedgerEntry, Transaction, LedgerFilter {

    override fun getAmount(defaultCurrency: String): ConvertedAmount = transactionAmount

    override fun amountForWallet(walletId: String?): ConvertedAmount {
        // Without a wallet the plain transfer amount applies
        if (walletId == null) return transactionAmount
        // Ids are compared in order, so the source amount wins if both wallets share an id. The
        // null check above keeps a null id from matching a missing wallet.
        return when (walletId) {
            walletFrom?.id -> walletFromAmount
            walletTo?.id -> walletToAmount
            else -> transactionAmount
        }
    }

    /**
     * A category filter never matches a transfer.
     */
    override fun matchesCategories(filteredCategoriesId: List<String>): Boolean {
        return false
    }

    override fun matchesWallets(filteredWalletsId: List<String>): Boolean {
        // A missing wallet's id is null and so matches no filtered id.
        return walletFrom?.id in filteredWalletsId || walletTo?.id in filteredWalletsId
    }
}
