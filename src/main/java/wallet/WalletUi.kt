/*
 * Pairs a Wallet2 with its WalletBalance so both travel as one value.
 */
package wallet

import app.wallet.Wallet2
import balance.WalletBalance

data class WalletUi(
    val wallet: Wallet2,
    val amountInfo: WalletBalance,
)
