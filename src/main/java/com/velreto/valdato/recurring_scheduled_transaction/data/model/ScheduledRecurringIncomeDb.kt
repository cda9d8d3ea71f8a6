/*
 * Realm-persisted record of one scheduled income occurrence, holding its title, amount, date,
 * income categories, wallet, state and owner. Its parent workspace and recurring income are not
 * stored here but resolved through backlinks from their scheduledRecurringIncomes lists.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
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

open class ScheduledRecurringIncomeDb : RealmObject {

    /**
     * Each new instance gets a fresh random key, and the full constructor overwrites it with the
     * caller's id.
     */
    @PrimaryKey
    @PersistedName("_id")
    var id: RealmUUID = RealmUUID.random()

    /**
     * The scalar fields are nullable so the empty constructor can leave them unset.
     */
    var title: String? = null

    var transactionAmount: TransactionAmountInfoDb? = null

    var date: Long? = null

    var categories: RealmList<IncomeCategoryDb> = realmListOf()

    var wallet: Wallet? = null

    /**
     * The state is kept as free text, and the full constructor requires it to be non-null.
     */
    var state: String? = null

    @PersistedName("owner_id")
    var ownerId: String? = null

    // Workspaces whose scheduledRecurringIncomes list contains this object
    val parentWorkspace: RealmResults<Workspace> by backlinks(Workspace::scheduledRecurringIncomes)

    // Recurring incomes whose scheduledRecurringIncomes list contains this object
    val parentRecurring: RealmResults<RecurringIncomeTransactionDb> by backlinks(RecurringIncomeTransactionDb::scheduledRecurringIncomes)

    /**
     * Only scalar fields and the amount are set here, so categories stay empty and wallet stays
     * null until assigned.
     */
    constructor(
        id: RealmUUID,
        title: String?,
        transactionAmount: TransactionAmountInfoDb?,
        date: Long,
        state: String,
        ownerId: String?,
    ) {
        this.id = id

        this.title = title

        this.transactionAmount = transactionAmount

        this.date = date

        this.state = state

        this.ownerId = ownerId
    }

    /**
     * Realm's object loading relies on this no-argument constructor.
     */
    constructor()
}
