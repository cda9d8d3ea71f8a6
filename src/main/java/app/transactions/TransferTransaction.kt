package app.transactions

import app.filter.LedgerFilter
import app.ledger.LedgerEntry
import app.money.AmountInfo
import app.money.ConvertedAmount
import app.wallet.Wallet
import java.time.LocalDate
import java.time.LocalTime

data class TransferTransaction(
    private val id: String,
    private val userTransactionAmount: AmountInfo,
    private val transactionAmount: AmountInfo,
    private val walletFromAmount: ConvertedAmount,
    private val walletToAmount: ConvertedAmount,
    override val date: LocalDate,
    override val time: LocalTime,
    val walletFrom: Wallet?,
    val walletTo: Wallet?,
    val title: String?,
    val note: String?,
    val photos: List<*>,
) : LedgerEntry, Transaction, LedgerFilter {

    override fun getId(): String = id

    override fun amountForWallet(walletId: String?): ConvertedAmount {
        // Without a wallet the plain transfer amount applies
        if (walletId == null) return transactionAmount
        return when (walletId) {
            walletFrom?.id -> walletFromAmount
            walletTo?.id -> walletToAmount
            else -> transactionAmount
        }
    }

    override fun matchesCategories(filteredCategoriesId: List<String>): Boolean {
        return false
    }

    override fun matchesWallets(filteredWalletsId: List<String>): Boolean {
        return walletFrom?.id in filteredWalletsId || walletTo?.id in filteredWalletsId
    }

    fun getUserTransactionAmount(): AmountInfo = userTransactionAmount
    fun getTransactionAmount(): AmountInfo = transactionAmount
    fun getWalletFromAmount(): ConvertedAmount = walletFromAmount
    fun getWalletToAmount(): ConvertedAmount = walletToAmount
}
