/*
 * A Realm object holding one dashboard's widget set: nullable single shortcuts, models, wallets
 * and transactions widgets, plus lists of budget and chart widgets. Each new object gets a random
 * UUID primary key, persisted as _id.
 */
package com.velreto.valdato.home.data.model

import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

class HomeWidgetsDb() : RealmObject {

    @PrimaryKey
    @PersistedName("_id")
    var id: RealmUUID = RealmUUID.random()

    var shortcutsWidget: ShortcutsWidget? = null

    var budgetsWidget: RealmList<BudgetWidget> = realmListOf()

    var modelsWidget: ModelsWidget? = null

    var chartsWidgets: RealmList<ChartsWidget> = realmListOf()

    var walletsWidget: WalletsWidget? = null

    var transactionsWidget: TransactionsWidget? = null

    @PersistedName("owner_id")
    var ownerId: String? = null

    // Workspaces whose "homeWidgets" link points to these widgets
    val parentWorkspace: RealmResults<Workspace> by backlinks(Workspace::homeWidgets)
}
