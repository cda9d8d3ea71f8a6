/*
 * The inputs the wallet form sends: name, icon and currency changes, and a request to save.
 */
package app.wallet.add

sealed interface WalletAddEvent {
    data class NameChanged(val name: String) : WalletAddEvent
    data class IconSelected(val iconId: Int) : WalletAddEvent
    data class CurrencySelected(val currencyCode: String) : WalletAddEvent
    data object Save : WalletAddEvent
}
