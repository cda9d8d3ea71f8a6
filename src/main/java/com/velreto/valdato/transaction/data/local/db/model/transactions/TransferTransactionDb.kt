/*
 * Realm object for a transfer. It holds the amount in the transaction currency, the converted
 * amounts for the source and destination wallets, both wallet links, date, time, title, note,
 * photos and owner, plus a backlink to the workspaces that contain it. The no-argument constructor
 * gives every field its default; the secondary one fills the persisted fields from its parameters.
 */
package com.velreto.valdato.transaction.data.local.db.model.transactions

import app.common.EntityId
import com.velreto.valdato.photo.data.local.realm.Photo
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.WalletConvertedAmountInfoDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

class TransferTransactionDb() : RealmObject {

    /**
     * Stored under the name _id and defaulting to a new EntityId when not set.
     */
    @PrimaryKey
    @PersistedName("_id")
    var id: EntityId = EntityId()

    var transactionAmount: TransactionAmountInfoDb? = null

    var walletConvertedFrom: WalletConvertedAmountInfoDb? = null

    var walletConvertedTo: WalletConvertedAmountInfoDb? = null

    /**
     * date is indexed for date queries; time is kept in a separate Int field.
     */
    @Index
    var date: Long = 0L

    var time: Int = 0

    var walletFrom: Wallet? = null

    var walletTo: Wallet? = null

    var title: String? = null

    var note: String? = null

    var photos: RealmList<Photo> = realmListOf()

    @PersistedName("owner_id")
    var ownerId: String? = null

    // Workspaces whose "transferTransactions" list contains this transaction
    val parentWorkspace: RealmResults<Workspace> by backlinks(Workspace::transferTransactions)

    /**
     * walletAmountFrom and walletAmountTo fill walletConvertedFrom and walletConvertedTo.
     * walletFrom and walletTo are not parameters, so they keep null until assigned separately.
     */
    constructor(
        id: EntityId,
        transactionAmount: TransactionAmountInfoDb?,
        walletAmountFrom: WalletConvertedAmountInfoDb?,
        walletAmountTo: WalletConvertedAmountInfoDb?,
        date: Long,
        time: Int,
        title: String?,
        note: String?,
        photos: RealmList<Photo>,
        ownerId: String?
    ) : this() {
        this.id = id
        this.transactionAmount = transactionAmount
        this.walletConvertedFrom = walletAmountFrom
        this.walletConvertedTo = walletAmountTo
        this.date = date
        this.time = time
        this.title = title
        this.note = note
        this.photos = photos
        this.ownerId = ownerId
    }
}
