/*
 * Realm-persisted record of a transfer from one wallet to another, where each side keeps its own
 * amount, currency and decimal-digit count; workspaces reach it through their transfers list.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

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

open class TransferTransactionOld : RealmObject {
    @PrimaryKey
    @PersistedName("_id")
    var id: RealmUUID = RealmUUID.random()
    var amountFrom: Long = 0L
    var currencyFrom: String = ""
    var decimalDigitsCurrencyFrom: Int = 4
    var amountTo: Long = 0L
    var currencyTo: String = ""
    var decimalDigitsCurrencyTo: Int = 4
    /**
     * Optional embedded originals for each side, null when not set.
     */
    var originalAmountFrom: OriginalAmount? = null
    var originalAmountTo: OriginalAmount? = null

    @Index
    var date: Long = 0L
    var walletFrom: Wallet? = null
    var walletTo: Wallet? = null
    var title: String? = null
    var note: String? = null
    var photos: RealmList<Photo> = realmListOf()

    @PersistedName("owner_id")
    var ownerId: String? = null

    // Workspaces whose "transfers" list contains this transaction
    val parentWorkspace: RealmResults<Workspace> by backlinks(Workspace::transfers)
}
