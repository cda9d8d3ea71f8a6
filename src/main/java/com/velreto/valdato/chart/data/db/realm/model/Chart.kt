/*
 * Realm-persisted chart definition with display text, string-coded type, content and grouping
 * settings, to-many links to wallets and expense and income categories, and an owner id.
 * Workspaces are not stored here but derived by a backlink query over Workspace.charts.
 */
package com.velreto.valdato.chart.data.db.realm.model

import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

class Chart : RealmObject {

    /**
     * Persisted as "_id"; each instance gets a random UUID unless the secondary constructor
     * overwrites it.
     */
    @PrimaryKey
    @PersistedName("_id")
    var id: RealmUUID = RealmUUID.random()

    var name: String? = null

    var description: String? = null

    var chartType: String = "PieChart"

    var chartContent: String = "WalletBalance"

    var wallets: RealmList<Wallet> = realmListOf()

    var expenseCategories: RealmList<ExpenseCategoryDb> = realmListOf()

    var incomeCategories: RealmList<IncomeCategoryDb> = realmListOf()

    var groupingTime: String = "Monthly"

    // Workspaces whose "charts" list contains this chart
    val parentWorkspace: RealmResults<Workspace> by backlinks(Workspace::charts)

    @PersistedName("owner_id")
    var ownerId: String? = null

    /**
     * Empty constructor leaves every field at its declared default.
     */
    constructor() : super()

    /**
     * Sets scalar fields only, so wallets and both category lists stay empty until filled
     * afterwards.
     */
    constructor(
        id: RealmUUID,
        name: String?,
        description: String?,
        chartType: String,
        chartContent: String,
        groupingTime: String,
        ownerId: String?
    ) : this() {
        // Runs after this(), so the caller's id replaces the random default.
        this.id = id
        this.name = name
        this.description = description
        this.chartType = chartType
        this.chartContent = chartContent
        this.groupingTime = groupingTime
        this.ownerId = ownerId
    }
}
