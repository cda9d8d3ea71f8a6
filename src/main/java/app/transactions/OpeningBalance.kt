/*
 * Models a wallet's starting balance as a transaction with one stored converted amount and one
 * wallet, so wallet filters apply to it.
 */
package app.transactions

import app.money.ConvertedAmount
import app.transactions.filter.WalletFilterable
import app.wallet.Wallet2
import java.time.LocalDate
import java.time.LocalTime

data class OpeningBalance(
    override val id: String,
    val walletTransactionAmount: ConvertedAmount,
    override val date: LocalDate,
    override val time: LocalTime,
    val wallet: Wallet2,
    val ownerId: String?
) : Transaction, WalletFilterable {
    /**
     * The stored amount is returned unchanged whatever defaultCurrency is passed.
     */
    override fun getAmount(defaultCurrency: String): ConvertedAmount = walletTransactionAmount

    override fun containsAnyWallet(filteredWalletsId: List<String>): Boolean =
        filteredWalletsId.contains(wallet.id)
}
