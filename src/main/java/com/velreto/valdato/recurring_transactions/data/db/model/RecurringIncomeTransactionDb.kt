/*
 * Realm object for a recurring income. It holds the title, amount info and recurrence, the wallet
 * and income categories it uses, the income transactions and scheduled incomes it links to, and
 * the owner. Its key is stored as "_id" and its owner as "owner_id". Workspaces point to it
 * through their recurringIncomes list, and parentWorkspace follows that link back.
 */
package com.velreto.valdato.recurring_transactions.data.db.model

import app.common.EntityId
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringIncomeDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm creates instances through the empty primary constructor, and the secondary constructor
 * calls it first.
 */
class RecurringIncomeTransactionDb() : RealmObject {

    @PrimaryKey
    @PersistedName("_id")
    var primaryKey: EntityId = EntityId()

    var title: String? = null

    var transactionAmount: TransactionAmountInfoDb? = null

    var transactionRecurrence: TransactionRecurrenceDb? = null

    var wallet: Wallet? = null

    var categories: RealmList<IncomeCategoryDb> = realmListOf()

    var incomeTransactions: RealmList<IncomeTransactionDb> = realmListOf()

    var scheduledRecurringIncomes: RealmList<ScheduledRecurringIncomeDb> = realmListOf()

    @PersistedName("owner_id")
    var ownerId: String? = null

    // Workspaces whose "recurringIncomes" list contains this transaction
    val parentWorkspace: RealmResults<Workspace> by backlinks(Workspace::recurringIncomes)

    /**
     * Sets the key, title, amount, recurrence and owner. The wallet stays null, and the categories
     * and both transaction lists stay empty until they are set afterwards.
     */
    constructor(
        primaryKey: EntityId,
        title: String?,
        transactionAmount: TransactionAmountInfoDb?,
        transactionRecurrence: TransactionRecurrenceDb?,
        ownerId: String?
    ) : this() {
        this.primaryKey = primaryKey
        this.title = title
        this.transactionAmount = transactionAmount
        this.transactionRecurrence = transactionRecurrence
        this.ownerId = ownerId
    }
}
