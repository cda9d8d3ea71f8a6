/*
 * Models a wallet's opening balance as a transaction row; its optional secondary amount is private
 * and unreadable from outside.
 */
package app.ui.transactions

import app.money.ConvertedAmount
import app.wallet.Wallet2
import java.time.LocalDate

data class OpeningBalanceUi(
    override val id: String,
    override val mainAmount: ConvertedAmount,
    private val secondaryAmount: ConvertedAmount?,
    override val date: LocalDate,
    val wallet: Wallet2
): BaseTransactionUi
