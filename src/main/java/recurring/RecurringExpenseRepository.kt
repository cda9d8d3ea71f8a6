/*
 * Keeps recurring expenses in a Realm database behind the RecurringExpenseDataSource interface.
 * Public methods turn string ids into k_2 values. Each one then either runs a single write
 * transaction that calls a private MutableRealm extension, or builds a query whose changes become
 * flows of domain objects. Every stored object is converted with toRecurringExpenseTransaction,
 * using the held context, before it leaves the class.
 */
package recurring

import android.content.Context
import app.mapping.db.toRecurringExpenseTransaction
import app.mapping.db.toRecurringExpenseTransactionDb
import app.mapping.db.toTransactionRecurrenceDb
import app.recurring.RecurringExpenseDataSource
import app.recurring.input.RecurringExpenseInput
import app.recurring.RecurringExpenseTransaction
import app.transaction.mapper.domainToTransactionAmount as toTransactionAmountDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import io.realm.kotlin.MutableRealm as g_2
import io.realm.kotlin.Realm as i_2
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import org.mongodb.kbson.BsonObjectId as k_2
import workspace.toWorkspace
import workspace.Workspace2

class RecurringExpenseRepository(
    private val realmDb: i_2,
    private val context: Context,
) : RecurringExpenseDataSource {
    override suspend fun updateRecurringExpense(
        recurringExpenseInput: RecurringExpenseInput,
    ): RecurringExpenseTransaction {
        // The input must carry an id, and a null id throws here before any transaction opens. All
        // ids are parsed outside the write block, so bad strings fail before anything is written.
        val recurringExpenseId = k_2(recurringExpenseInput.id!!)
        val walletId = k_2(recurringExpenseInput.wallet.id)
        val categoryIds =
            recurringExpenseInput.categoryIds.map { k_2(it) }

        // The mapped expense returned by the write block becomes this method's result.
        return realmDb.write {
            updateRecurringExpenseInRealm(recurringExpenseId, walletId, categoryIds, recurringExpenseInput)
        }
    }

    override fun observeRecurringExpenses(
        workspaceId: String,
    ): Flow<List<RecurringExpenseTransaction>> {
        val workspaceEntityId = k_2(workspaceId)

        // sorted by title
        val query =
            realmDb.query<RecurringExpenseTransactionDb>("parentWorkspace._id == $0",
                workspaceEntityId
            ).sort("title").find()

        // The results query emits again on every change to the matching objects, and each emission
        // maps the whole list anew.
        return query.asFlow().map { recurringExpensesQueryResult ->
            recurringExpensesQueryResult.list.map {
                it.toRecurringExpenseTransaction(context)
            }
        }
    }

    override suspend fun getWorkspaceOfRecurringExpense(recurringTransactionId: String): Workspace2? {
        val recurringTransactionEntityId = k_2(recurringTransactionId)

        val query =
            realmDb.query<RecurringExpenseTransactionDb>("_id == $0",
                recurringTransactionEntityId
            )

        // parentWorkspace is read as a collection and its first entry is used. Null comes back
        // when no expense matches or when it has no workspace.
        return query.first().find()?.parentWorkspace?.firstOrNull()?.toWorkspace(context)
    }

    override suspend fun deleteRecurringExpense(recurringTransactionId: String) {
        val recurringExpenseEntityId = k_2(recurringTransactionId)

        return realmDb.write {
            deleteRecurringExpenseInRealm(recurringExpenseEntityId)
        }
    }

    override fun observeRecurringExpense(transactionId: String): Flow<RecurringExpenseTransaction> {
        val recurringTransactionEntityId = k_2(transactionId)

        // Only the first object with this id is observed, and its flow emits on each change to
        // that object.
        val query =
            realmDb
                .query<RecurringExpenseTransactionDb>("_id == $0",
                    recurringTransactionEntityId
                )
                .first()
                .asFlow()

        // a deleted object has no value and is skipped
        return query.map {
            it.obj
        }.filterNotNull().map {
            it.toRecurringExpenseTransaction(context)
        }
    }

    override suspend fun addRecurringExpense(
        workspaceId: String,
        recurringExpenseInput: RecurringExpenseInput,
    ): RecurringExpenseTransaction {
        val workspaceEntityId = k_2(workspaceId)
        val walletId = k_2(recurringExpenseInput.wallet.id)
        val categoryIds =
            recurringExpenseInput.categoryIds.map { k_2(it) }

        return realmDb.write {
            addRecurringExpenseInRealm(workspaceEntityId, walletId, categoryIds, recurringExpenseInput)
        }
    }

    /**
     * Looks up the workspace, wallet and categories inside the same transaction. It then builds
     * the new entity with the workspace owner id, which is null if no workspace matched.
     */
    private fun g_2.addRecurringExpenseInRealm(
        workspaceEntityId: k_2,
        walletId: k_2,
        categoryIds: List<k_2>,
        recurringExpenseInput: RecurringExpenseInput,
    ): RecurringExpenseTransaction {
        val workspace =
            query<Workspace>("_id == $0", workspaceEntityId)
                .first()
                .find()
        val walletDb =
            query<Wallet>("_id == $0", walletId)
                .first()
                .find()
        // Ids with no matching category are dropped, so the result may hold fewer entries than
        // categoryIds. An empty id list gives no categories.
        val categories =
            query<ExpenseCategoryDb>("_id IN $0",
                categoryIds
            ).find()

        val recurringExpenseTransactionDb =
            recurringExpenseInput.toRecurringExpenseTransactionDb(workspace?.ownerId).apply {
                wallet = walletDb
                this.categories = categories.toRealmList()
            }

        // Adding the object to the managed workspace list is what stores it in Realm. When no
        // workspace matched, nothing is added.
        workspace?.recurringExpenses?.add(recurringExpenseTransactionDb)

        return recurringExpenseTransactionDb.toRecurringExpenseTransaction(context)
    }

    /**
     * Edits the stored object in place. Only the wallet, categories, amount, recurrence and title
     * are replaced, and every other field keeps its stored value.
     */
    private fun g_2.updateRecurringExpenseInRealm(
        recurringExpenseId: k_2,
        walletId: k_2,
        categoryIds: List<k_2>,
        recurringExpenseInput: RecurringExpenseInput,
    ): RecurringExpenseTransaction {
        val recurringExpenseDb =
            query<RecurringExpenseTransactionDb>("_id == $0",
                recurringExpenseId
            ).first().find()

        // A wallet id with no match leaves the wallet set to null below.
        val wallet =
            query<Wallet>("_id == $0",
                walletId
            ).first().find()

        val categories =
            query<ExpenseCategoryDb>("_id IN $0",
                categoryIds
            ).find()

        // An unknown id throws here, inside the write block, which cancels the transaction so
        // nothing is changed.
        recurringExpenseDb!!.apply {
            this.wallet = wallet
            this.categories = categories.toRealmList()
            transactionAmount = recurringExpenseInput.amount.toTransactionAmountDb()
            transactionRecurrence = recurringExpenseInput.recurrence.toTransactionRecurrenceDb()
            title = recurringExpenseInput.title
        }

        return recurringExpenseDb.toRecurringExpenseTransaction(context)
    }

    private fun g_2.deleteRecurringExpenseInRealm(
        recurringExpenseId: k_2,
    ) {
        val recurringExpense =
            query<RecurringExpenseTransactionDb>("_id == $0",
                recurringExpenseId
            ).first()

        // The single-object query is passed straight to delete, which removes the object it
        // matches.
        delete(recurringExpense)
    }
}
