/*
 * Realm model of a workspace, the object that owns, through RealmList links, its wallets, expense
 * and income category trees, transactions, opening balances, budgets, charts, model transactions,
 * and recurring and scheduled recurring transactions. Older transaction types (the Old classes)
 * and current ones (the Db classes) sit in separate lists side by side, so code reading
 * transactions must pick which set it means. Every list starts empty and every optional field
 * starts null. The wallets list also drives Wallet.parentWorkspace, whose backlink is computed
 * from it.
 */
package com.velreto.valdato.workspace.data.local.db.model

import app.common.EntityId
import com.velreto.valdato.budget.data.local.db.model.Budget
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeParentCategoryDb
import com.velreto.valdato.chart.data.db.realm.model.Chart
import com.velreto.valdato.home.data.model.HomeWidgetsDb
import com.velreto.valdato.model_transaction.data.local.db.model.ModelExpenseDb
import com.velreto.valdato.model_transaction.data.local.db.model.ModelIncomeDb
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringExpenseDb
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringIncomeDb
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.deprecated.ExpenseTransactionOld
import com.velreto.valdato.transaction.data.local.db.model.deprecated.IncomeTransactionOld
import com.velreto.valdato.transaction.data.local.db.model.deprecated.TransferTransactionOld
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.OpeningBalanceDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.TransferTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

class Workspace() : RealmObject {

    @PrimaryKey
    @PersistedName("_id")
    var id: EntityId = EntityId()

    var name: String = ""

    var description: String? = null

    var icon: String? = null

    /**
     * Plain id values, not Realm links, so Realm does not check that they point at an existing
     * workspace.
     */
    var parentWorkspaceId: EntityId? = null

    var workspaceId: EntityId? = null

    /**
     * Adding or removing a wallet here is what changes that wallet's parentWorkspace backlink.
     */
    var wallets: RealmList<Wallet> = realmListOf()

    var expenseParentCategories: RealmList<ExpenseParentCategoryDb> = realmListOf()

    var incomeParentCategories: RealmList<IncomeParentCategoryDb> = realmListOf()

    /**
     * These three lists hold the Old transaction types, a separate set from expenseTransactions
     * and the other current lists below.
     */
    var expenses: RealmList<ExpenseTransactionOld> = realmListOf()

    var incomes: RealmList<IncomeTransactionOld> = realmListOf()

    var transfers: RealmList<TransferTransactionOld> = realmListOf()

    /**
     * Opening balances come from the same current model package as the transaction lists that
     * follow.
     */
    var openingBalances: RealmList<OpeningBalanceDb> = realmListOf()

    var expenseTransactions: RealmList<ExpenseTransactionDb> = realmListOf()

    var incomeTransactions: RealmList<IncomeTransactionDb> = realmListOf()

    var transferTransactions: RealmList<TransferTransactionDb> = realmListOf()

    var budgets: RealmList<Budget> = realmListOf()

    var charts: RealmList<Chart> = realmListOf()

    /**
     * A single optional linked object, null until set, unlike the list fields, which start empty.
     */
    var homeWidgets: HomeWidgetsDb? = null

    var modelsExpense: RealmList<ModelExpenseDb> = realmListOf()

    var modelsIncome: RealmList<ModelIncomeDb> = realmListOf()

    var recurringExpenses: RealmList<RecurringExpenseTransactionDb> = realmListOf()

    var recurringIncomes: RealmList<RecurringIncomeTransactionDb> = realmListOf()

    var scheduledRecurringExpenses: RealmList<ScheduledRecurringExpenseDb> = realmListOf()

    var scheduledRecurringIncomes: RealmList<ScheduledRecurringIncomeDb> = realmListOf()

    /**
     * Persisted as owner_id, the same stored name that Wallet and UserSettings use.
     */
    @PersistedName("owner_id")
    var ownerId: String? = null

    /**
     * Sets identity, text fields, owner and both category lists; every other list starts empty,
     * and both workspace ids and homeWidgets stay null.
     */
    constructor(
        id: EntityId,
        name: String,
        description: String?,
        icon: String?,
        ownerId: String?,
        expenseParentCategories: RealmList<ExpenseParentCategoryDb>,
        incomeParentCategories: RealmList<IncomeParentCategoryDb>
    ) : this() {
        this.id = id
        this.name = name
        this.description = description
        this.icon = icon
        this.ownerId = ownerId
        this.expenseParentCategories = expenseParentCategories
        this.incomeParentCategories = incomeParentCategories
    }
}
