/*
 * Holds the wallet add form's values; only currencyCode has no default.
 */
package app.wallet.add

data class WalletAddState(
    val walletName: String = "",
    val currencyCode: String,
    val iconId: Int = R.drawable.ic_twotone_wallet,
    val isEditMode: Boolean = false
)
