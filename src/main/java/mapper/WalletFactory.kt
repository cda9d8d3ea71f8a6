package mapper

import android.content.Context
import app.common.AppHolder
import app.common.EntityId
import app.common.ResourceIcons
import app.common.create
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import params.WalletCreateParams

object WalletFactory {
    // The workspace adds the wallet to its own list; the wallet keeps no id of it
    fun create(params: WalletCreateParams, context: Context, workspaceId: String?): Wallet = Wallet(
        id = EntityId.create(),
        name = params.name,
        icon = ResourceIcons.getIconName(context, params.icon),
        currencyCode = params.currency,
        ownerId = AppHolder.app.currentUser?.id,
    )
}
