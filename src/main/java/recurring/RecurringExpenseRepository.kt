package recurring

import android.content.Context
import app.mapping.db.toRecurringExpenseTransaction
import app.mapping.db.toRecurringExpenseTransactionDb
import app.mapping.db.toTransactionRecurrenceDb
import app.recurring.RecurringExpenseDataSource
import app.recurring.RecurringExpenseInput
import app.recurring.RecurringExpenseTransaction
import app.transaction.mapper.toTransactionAmountDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import Pc.k_2
import tc.g_2
import tc.i_2
import vc.c
import workspace.toWorkspace

class RecurringExpenseRepository(
    private val realmDb: i_2,
    private val context: Context,
) : RecurringExpenseDataSource {
    override suspend fun updateRecurringExpense(
        recurringExpenseInput: RecurringExpenseInput,
    ): RecurringExpenseTransaction {
        val recurringExpenseId = k_2.a(recurringExpenseInput.id!!)
        val walletId = k_2.a(recurringExpenseInput.wallet.id)
        val categoryIds =
            recurringExpenseInput.categoryIds.map { k_2.a(it) }

        return realmDb.g0 {
            updateRecurringExpenseInRealm(recurringExpenseId, walletId, categoryIds, recurringExpenseInput)
        }
    }

    override fun observeRecurringExpenses(
        workspaceId: String,
    ): Flow<List<RecurringExpenseTransaction>> {
        val workspaceEntityId = k_2.a(workspaceId)

        // sorted by title
        val query =
            realmDb.f(
                RecurringExpenseTransactionDb::class,
                "parentWorkspace._id == $0",
                workspaceEntityId
            ).a("title").q()

        return query.a().map { recurringExpensesQueryResult ->
            recurringExpensesQueryResult.a().map {
                it.toRecurringExpenseTransaction(context)
            }
        }
    }

    override suspend fun getWorkspaceOfRecurringExpense(recurringTransactionId: String): Any? {
        val recurringTransactionEntityId = k_2.a(recurringTransactionId)

        val query =
            realmDb.f(
                RecurringExpenseTransactionDb::class,
                "_id == $0",
                recurringTransactionEntityId
            )

        return query.first().q()?.parentWorkspace?.firstOrNull()?.toWorkspace(context)
    }

    override suspend fun deleteRecurringExpense(recurringTransactionId: String) {
        val recurringExpenseEntityId = k_2.a(recurringTransactionId)

        return realmDb.g0 {
            deleteRecurringExpenseInRealm(recurringExpenseEntityId)
        }
    }

    override fun observeRecurringExpense(transactionId: String): Flow<RecurringExpenseTransaction> {
        val recurringTransactionEntityId = k_2.a(transactionId)

        val query =
            realmDb
                .f(
                    RecurringExpenseTransactionDb::class,
                    "_id == $0",
                    recurringTransactionEntityId
                )
                .first()
                .a()

        // a deleted object has no value and is skipped
        return query.map {
            it.a()
        }.filterNotNull().map {
            it.toRecurringExpenseTransaction(context)
        }
    }

    override suspend fun addRecurringExpense(
        workspaceId: String,
        recurringExpenseInput: RecurringExpenseInput,
    ): RecurringExpenseTransaction {
        val workspaceEntityId = k_2.a(workspaceId)
        val walletId = k_2.a(recurringExpenseInput.wallet.id)
        val categoryIds =
            recurringExpenseInput.categoryIds.map { k_2.a(it) }

        return realmDb.g0 {
            addRecurringExpenseInRealm(workspaceEntityId, walletId, categoryIds, recurringExpenseInput)
        }
    }

    private fun g_2.addRecurringExpenseInRealm(
        workspaceEntityId: k_2,
        walletId: k_2,
        categoryIds: List<k_2>,
        recurringExpenseInput: RecurringExpenseInput,
    ): RecurringExpenseTransaction {
        val workspace =
            f(Workspace::class, "_id == $0", workspaceEntityId)
                .first()
                .q()
        val walletDb =
            f(Wallet::class, "_id == $0", walletId)
                .first()
                .q()
        val categories =
            f(
                ExpenseCategoryDb::class,
                "_id IN $0",
                categoryIds
            ).q()

        val recurringExpenseTransactionDb =
            recurringExpenseInput.toRecurringExpenseTransactionDb(workspace?._id).apply {
                wallet = walletDb
                this.categories = categories.c()
            }

        workspace?.recurringExpenses?.add(recurringExpenseTransactionDb)

        return recurringExpenseTransactionDb.toRecurringExpenseTransaction(context)
    }

    private fun g_2.updateRecurringExpenseInRealm(
        recurringExpenseId: k_2,
        walletId: k_2,
        categoryIds: List<k_2>,
        recurringExpenseInput: RecurringExpenseInput,
    ): RecurringExpenseTransaction {
        val recurringExpenseDb =
            f(
                RecurringExpenseTransactionDb::class,
                "_id == $0",
                recurringExpenseId
            ).first().q()

        val wallet =
            f(
                Wallet::class,
                "_id == $0",
                walletId
            ).first().q()

        val categories =
            f(
                ExpenseCategoryDb::class,
                "_id IN $0",
                categoryIds
            ).q()

        recurringExpenseDb!!.apply {
            this.wallet = wallet
            this.categories = categories.c()
            amount = recurringExpenseInput.amount.toTransactionAmountDb()
            recurrence = recurringExpenseInput.recurrence.toTransactionRecurrenceDb()
            title = recurringExpenseInput.title
        }

        return recurringExpenseDb.toRecurringExpenseTransaction(context)
    }

    private fun g_2.deleteRecurringExpenseInRealm(
        recurringExpenseId: k_2,
    ) {
        val recurringExpense =
            f(
                RecurringExpenseTransactionDb::class,
                "_id == $0",
                recurringExpenseId
            ).first()

        i(recurringExpense)
    }
}
