/*
 * Maps a stored Realm wallet to Wallet2. The id becomes its hex string, and the stored icon is
 * resolved through ResourceIcons, falling back to 0 when the wallet has no icon.
 */
package app.wallet.mapper

import android.content.Context
import app.common.ResourceIcons
import app.wallet.Wallet2
import com.velreto.valdato.wallet.data.db.realm.model.Wallet

fun Wallet.toDomain(context: Context): Wallet2 =
    Wallet2(
        id = id.toHexString(),
        name = name,
        icon = icon?.let { ResourceIcons.getIconResId(context, it) } ?: 0,
        currency = currencyCode,
        ownerId = ownerId
    )
