/*
 * Realm model of a wallet: name, optional icon, currency code and owner, keyed by _id. The wallet
 * stores no link to its workspace. Membership is set through a Workspace's wallets list, and
 * parentWorkspace reads it back from there.
 */
package com.velreto.valdato.wallet.data.db.realm.model

import app.common.EntityId
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

class Wallet() : RealmObject {

    @PrimaryKey
    @PersistedName("_id")
    var id: EntityId = EntityId()

    var name: String = ""

    var icon: String? = null

    /**
     * Defaults to an empty string, so a wallet built without a code has none.
     */
    var currencyCode: String = ""

    @PersistedName("owner_id")
    var ownerId: String? = null

    // Workspaces whose "wallets" list contains this wallet
    val parentWorkspace: RealmResults<Workspace> by backlinks(Workspace::wallets)

    /**
     * Sets every stored field; parentWorkspace is derived by Realm and can't be set.
     */
    constructor(
        id: EntityId,
        name: String,
        icon: String?,
        currencyCode: String,
        ownerId: String?
    ) : this() {
        this.id = id
        this.name = name
        this.icon = icon
        this.currencyCode = currencyCode
        this.ownerId = ownerId
    }
}
