/*
 * Realm object for a saved expense template: a titled amount in a currency, linked to expense
 * categories and an optional wallet, with an optional icon and owner. It is stored as the
 * "expenseModels" class, with "_id" and "owner_id" as field names. Workspaces point to it through
 * their modelsExpense list, and parentWorkspace follows that link back.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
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

@PersistedName("expenseModels")
class ModelExpenseDb() : RealmObject {

    @PrimaryKey
    @PersistedName("_id")
    var id: RealmUUID = RealmUUID.random()

    var modelTitle: String = ""

    /**
     * The amount is stored as a whole Long, next to decimalDigitsCurrency, which defaults to 4.
     */
    var amount: Long = 0L

    var currency: String = ""

    var decimalDigitsCurrency: Int = 4

    var expenseCategories: RealmList<ExpenseCategoryDb> = realmListOf()

    var wallet: Wallet? = null

    var icon: String? = null

    @PersistedName("owner_id")
    var ownerId: String? = null

    // Workspaces whose "modelsExpense" list links to this model
    val parentWorkspace: RealmResults<Workspace> by backlinks(Workspace::modelsExpense)
}
