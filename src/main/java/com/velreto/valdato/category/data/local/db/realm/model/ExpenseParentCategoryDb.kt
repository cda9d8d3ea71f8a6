/*
 * Realm model for an expense parent category. It holds a primary key stored as "_id", a name, an
 * optional icon, its child expense categories and an owner id stored as "owner_id". The no-arg
 * constructor, which Realm Kotlin requires, gives defaults. The secondary constructor then sets
 * every stored field. parentWorkspace is a backlink query that Realm resolves and does not store.
 */
package com.velreto.valdato.category.data.local.db.realm.model

import app.common.EntityId
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

class ExpenseParentCategoryDb() : RealmObject {

    @PrimaryKey
    @PersistedName("_id")
    var id: EntityId = EntityId()

    var name: String = ""

    var icon: String? = null

    var expenseCategories: RealmList<ExpenseCategoryDb> = realmListOf()

    @PersistedName("owner_id")
    var ownerId: String? = null

    // Workspaces whose "expenseParentCategories" list contains this category
    val parentWorkspace: RealmResults<Workspace> by backlinks(Workspace::expenseParentCategories)

    constructor(
        id: EntityId,
        name: String,
        icon: String?,
        expenseCategories: RealmList<ExpenseCategoryDb>,
        ownerId: String?
    ) : this() {
        this.id = id
        this.name = name
        this.icon = icon
        this.expenseCategories = expenseCategories
        this.ownerId = ownerId
    }
}
