/*
 * Models a transfer between two optional wallets, with an optional title and an optional secondary
 * converted amount beside the main one.
 */
package app.ui.transactions

import app.money.ConvertedAmount
import app.wallet.Wallet2
import java.time.LocalDate

data class TransferUi(
    override val id: String,
    override val mainAmount: ConvertedAmount,
    val secondaryAmount: ConvertedAmount?,
    override val date: LocalDate,
    val fromWallet: Wallet2?,
    val toWallet: Wallet2?,
    val title: String?,
): BaseTransactionUi
