/*
 * Route strings for the wallet screens. AddEdit's pattern takes an optional walletId query
 * argument, and route() leaves it out when adding; route("w1") gives
 * "wallet_add_edit_screen?walletId=w1".
 */
package app.wallet.navigation

import accounts.AccountsDestination

sealed class WalletScreen(val route: String) {
    data object Root : WalletScreen(AccountsDestination.Accounts.route)
    data object Main : WalletScreen("wallet_main_screen")
    data object AddEdit : WalletScreen("wallet_add_edit_screen?walletId={walletId}") {
        fun route(walletId: String? = null): String =
            if (walletId == null) "wallet_add_edit_screen" else "wallet_add_edit_screen?walletId=$walletId"
    }
}
