/*
 * Realm schema of an expense transaction. It holds the amount, currency, digit count, optional
 * original amount, date, categories, wallet, title, note, photos and owner, with a backlink to the
 * workspaces that list it.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.photo.data.local.realm.Photo
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

@Deprecated("")
open class ExpenseTransactionOld : RealmObject {

    /**
     * Stored under the name _id and given a random UUID unless set.
     */
    @PrimaryKey
    @PersistedName("_id")
    var id: RealmUUID = RealmUUID.random()

    /**
     * Stored under the column name amount although the Kotlin property is walletAmount; queries on
     * the stored schema must use amount.
     */
    @PersistedName("amount")
    var walletAmount: Long = 0L

    var currency: String = ""

    var decimalDigitsCurrency: Int = 4

    var originalAmount: OriginalAmount? = null

    /**
     * Indexed so queries that filter or sort by date can use the index.
     */
    @Index
    var date: Long = 0L

    var categories: RealmList<ExpenseCategoryDb> = realmListOf()

    var wallet: Wallet? = null

    var title: String? = null

    var note: String? = null

    var photos: RealmList<Photo> = realmListOf()

    @PersistedName("owner_id")
    var ownerId: String? = null

    // Workspaces whose "expenses" list links to this transaction
    val parentWorkspace: RealmResults<Workspace> by backlinks(Workspace::expenses)
}
