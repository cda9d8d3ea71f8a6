/*
 * Chooses whether amounts are shown in a wallet's currency or the user's.
 */
package app.ui.transactions

sealed interface CurrencyScope {
    data class Wallet(val walletId: String?) : CurrencyScope
    data object User : CurrencyScope
}
