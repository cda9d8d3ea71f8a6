/*
 * Defines a Realm object, stored under the schema name "incomeModels", that holds an income
 * model's title, amount, currency settings, categories, wallet, icon and owner. Realm builds
 * instances through the empty constructor, and the secondary constructor fills every stored field
 * after delegating to it. Workspaces reach this object through their modelsIncome list.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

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

@PersistedName("incomeModels")
class ModelIncomeDb() : RealmObject {

    /**
     * A new random UUID is the default key, so each instance gets a fresh key unless the secondary
     * constructor supplies one.
     */
    @PrimaryKey
    @PersistedName("_id")
    var id: RealmUUID = RealmUUID.random()

    var modelTitle: String = ""

    var amount: Long = 0L

    var currency: String = ""

    var decimalDigitsCurrency: Int = 4

    var incomeCategories: RealmList<IncomeCategoryDb> = realmListOf()

    /**
     * Null means the model has no wallet linked.
     */
    var wallet: Wallet? = null

    var icon: String? = null

    /**
     * Kotlin code uses ownerId, but the stored field name is "owner_id".
     */
    @PersistedName("owner_id")
    var ownerId: String? = null

    // Workspaces whose "modelsIncome" list links to this model
    val parentWorkspace: RealmResults<Workspace> by backlinks(Workspace::modelsIncome)

    /**
     * parentWorkspace is not set here because Realm computes backlinks from the links that point
     * to this object.
     */
    constructor(
        id: RealmUUID,
        modelTitle: String,
        incomeCategories: RealmList<IncomeCategoryDb>,
        wallet: Wallet?,
        icon: String?,
        amount: Long,
        currency: String,
        decimalDigitsCurrency: Int,
        ownerId: String?
    ) : this() {
        this.id = id
        this.modelTitle = modelTitle
        this.incomeCategories = incomeCategories
        this.wallet = wallet
        this.icon = icon
        this.amount = amount
        this.currency = currency
        this.decimalDigitsCurrency = decimalDigitsCurrency
        this.ownerId = ownerId
    }
}
