/*
 * Input for creating a wallet: an optional id, a name, a currency and the drawable resource of its
 * icon.
 */
package home.setup

import androidx.annotation.DrawableRes

data class WalletInfo(
    val id: String?,
    val name: String,
    val currency: String,
    @DrawableRes val iconRes: Int
)
