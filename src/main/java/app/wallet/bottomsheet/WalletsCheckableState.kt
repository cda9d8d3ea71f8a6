/*
 * Holds a sheet's wallet list and its checked wallets in Compose state, so anything that reads
 * them recomposes when either changes.
 */
package app.wallet.bottomsheet

import androidx.compose.runtime.mutableStateOf
import app.wallet.Wallet2
import wallet.WalletUi

/** The wallets a sheet offers and the ones checked in it. */
class WalletsCheckableState {
    private val walletsState = mutableStateOf<List<WalletUi>>(emptyList())
    private val selectedState = mutableStateOf<List<Wallet2>>(emptyList())

    val wallets: List<WalletUi>
        get() = walletsState.value

    val selectedWallets: List<Wallet2>
        get() = selectedState.value

    fun setWallets(wallets: List<WalletUi>) {
        walletsState.value = wallets
    }

    /**
     * Replaces the whole selection with this one wallet, in any mode.
     */
    fun select(wallet: Wallet2) {
        selectedState.value = listOf(wallet)
    }

    /**
     * Tapping a checked wallet always unchecks it. Otherwise, single mode replaces the selection
     * and multi mode adds to it: with [A] selected, a tap on B gives [B] in single mode and [A, B]
     * in multi mode.
     */
    fun toggle(wallet: Wallet2, isSingleSelection: Boolean) {
        val current = selectedState.value
        selectedState.value = when {
            wallet in current -> current - wallet
            isSingleSelection -> listOf(wallet)
            else -> current + wallet
        }
    }

    fun getSelected(): List<Wallet2> = selectedState.value
}
