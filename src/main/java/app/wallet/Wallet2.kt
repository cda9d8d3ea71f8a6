/*
 * Plain wallet data: id, name, drawable icon, currency and an optional owner id.
 */
package app.wallet

import androidx.annotation.DrawableRes

data class Wallet2(
    val id: String,
    val name: String,
    @DrawableRes val icon: Int,
    val currency: String,
    val ownerId: String?,
)
