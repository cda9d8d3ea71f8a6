/*
 * Creates a wallet with a new id, an icon stored by name and the current user as owner. It copies
 * the wallet into Realm and appends it to the workspace's wallet list in the same write, then
 * returns the wallet's hex id. When no workspace has the given id, the wallet is still stored but
 * belongs to no list.
 */
package home.setup

import android.content.Context
import app.common.AppHolder
import app.common.EntityId
import app.common.ResourceIcons
import app.common.create
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query

class WalletRepository(
    private val context: Context,
    private val realm: Realm
) {
    suspend fun createWallet(newWallet: WalletInfo, workspaceId: String): String {
        val wallet = Wallet(
            id = EntityId.create(),
            name = newWallet.name,
            icon = ResourceIcons.getIconName(context, newWallet.iconRes),
            currencyCode = newWallet.currency,
            ownerId = AppHolder.app.currentUser?.id
        )
        return realm.write {
            val workspace = query<Workspace>("_id == $0", EntityId.create(workspaceId)).first().find()
            val managedWallet = copyToRealm(wallet)
            // Appended at the end, so an existing first wallet keeps the front position that
            // setDefaultWallet uses for the default.
            workspace?.wallets?.add(managedWallet)
            managedWallet.id.toHexString()
        }
    }
}
