/*
 * Inserts, updates, deletes and observes recurring income records in Realm, converting between the
 * input model, Realm objects and RecurringTransaction. Each public method turns string ids into
 * BsonObjectId before opening a transaction or query. Writes run inside realmDb.write and pass the
 * MutableRealm to private helpers, which look up the wallet, categories and workspace in that same
 * transaction and return the mapped result. Reads wrap Realm query flows in small Flow classes
 * that map every change through toRecurringIncomeTransaction, using the repository's context.
 */
package recurring

import domain.RecurringIncomeRepository
import app.recurring.input.RecurringExpenseInput
import workspace.Workspace2
import app.recurring.RecurringTransaction
import android.content.Context
import app.mapping.db.toRecurringIncomeTransaction
import app.mapping.db.toRecurringIncomeTransactionDb
import app.mapping.db.toTransactionRecurrenceDb
import app.transaction.mapper.domainToTransactionAmount
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.SingleQueryChange
import org.mongodb.kbson.BsonObjectId
import org.mongodb.kbson.ObjectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import workspace.toWorkspace

class RecurringIncomeRepositoryImpl(
    private val realmDb: Realm,
    private val context: Context
) : RecurringIncomeRepository {

    override suspend fun insertRecurringIncome(
        workspaceId: String,
        input: RecurringExpenseInput
    ): RecurringTransaction {
        val workspaceRealmId = BsonObjectId(workspaceId)
        val walletRealmId = BsonObjectId(input.wallet.id)
        val categoryIds = input.categoryIds.map { BsonObjectId(it) }

        // The helper's return value becomes the result of write, so the mapping to
        // RecurringTransaction happens inside the transaction, after the related objects are
        // linked.
        return realmDb.write {
            createRecurringIncomeInRealm(
                workspaceId = workspaceRealmId,
                walletId = walletRealmId,
                categoryIds = categoryIds,
                transaction = input,
                repository = this@RecurringIncomeRepositoryImpl,
                realm = this
            )
        }
    }

    override suspend fun getWorkspaceOfIncome(id: String): Workspace2? {
        val recurringIncomeId = BsonObjectId(id)
        // first().find() gives null when no record has this id, and the whole method then returns
        // null.
        val recurringIncome = realmDb.query<RecurringIncomeTransactionDb>(query = "_id == $0", recurringIncomeId)
            .first()
            .find()
        return recurringIncome?.let {
            // parentWorkspace is read as a collection and only its first entry is mapped; an empty
            // or null collection yields null.
            it.parentWorkspace?.let {recurringWorkspace ->
                recurringWorkspace.firstOrNull()?.let {workspaceDb ->
                    workspaceDb.toWorkspace(context)
                }
            }
        }
    }
    override suspend fun updateRecurringIncome(input: RecurringExpenseInput): RecurringTransaction {
        // input.id must be set for an update; a null id throws here, before any write starts.
        val recurringExpenseId = BsonObjectId(input.id!!)
        val walletId = BsonObjectId(input.wallet.id)
        val categories = input.categoryIds.map { BsonObjectId(it) }
        return realmDb.write {
            updateRecurringIncomeInRealm(
                recurringExpenseId = recurringExpenseId,
                walletId = walletId,
                categoryIds = categories,
                repo = this@RecurringIncomeRepositoryImpl,
                input = input,
                realm = this
            )
        }
    }

    override fun observeRecurringIncomesByWorkspace(workspaceId: String): Flow<List<RecurringTransaction>> {
        val workspaceEntityId = BsonObjectId(workspaceId)
        // Results are sorted by title, and every ResultsChange re-emits the whole mapped list
        // rather than only the changed items.
        return RecurringIncomeListFlow(
            upstream = realmDb.query<RecurringIncomeTransactionDb>(
                "parentWorkspace._id == $0",
                workspaceEntityId
            )
                .sort("title")
                .find()
                .asFlow(),
            repo = this
        )
    }

    override fun observeRecurringIncome(transactionId: String): Flow<RecurringTransaction?> {
        val realmId = BsonObjectId(transactionId)
        // When the record is deleted or never existed, the mapper emits null and filterNotNull
        // drops it, so the returned flow never emits null even though its type allows it.
        return RecurringIncomeMappedFlow(
            RecurringIncomeFlowMapper(
                realmDb.query<RecurringIncomeTransactionDb>("_id == $0", realmId)
                    .first()
                    .asFlow()
            ).filterNotNull(),
            this
        )
    }

    override suspend fun deleteRecurringIncome(id: String) {
        val realmId = BsonObjectId(id)
        realmDb.write { deleteRecurringIncome(realmId, this) }
    }

    // Emits the object held by each single-object change, or null when it is gone.
    private class RecurringIncomeFlowMapper(
        private val upstream: Flow<SingleQueryChange<RecurringIncomeTransactionDb>>
    ) : Flow<RecurringIncomeTransactionDb?> {
        override suspend fun collect(collector: FlowCollector<RecurringIncomeTransactionDb?>) {
            upstream.collect(object : FlowCollector<SingleQueryChange<RecurringIncomeTransactionDb>> {
                override suspend fun emit(value: SingleQueryChange<RecurringIncomeTransactionDb>) {
                    collector.emit(value.obj)
                }
            })
        }
    }

    /**
     * Converts every non-null Realm object from upstream into a RecurringTransaction with the
     * repository's context.
     */
    private class RecurringIncomeMappedFlow(
        private val upstream: Flow<RecurringIncomeTransactionDb>,
        private val repo: RecurringIncomeRepositoryImpl
    ) : Flow<RecurringTransaction> {

        override suspend fun collect(collector: FlowCollector<RecurringTransaction>) {
            upstream.collect(object : FlowCollector<RecurringIncomeTransactionDb> {
                override suspend fun emit(value: RecurringIncomeTransactionDb) {
                    collector.emit(
                        value.toRecurringIncomeTransaction(repo.context)
                    )
                }

            })
        }
    }

    /**
     * Maps every results change to a complete list, keeping the query's title order.
     */
    private class RecurringIncomeListFlow(
        private val upstream: Flow<ResultsChange<RecurringIncomeTransactionDb>>,
        private val repo: RecurringIncomeRepositoryImpl
    ) : Flow<List<RecurringTransaction>> {
        override suspend fun collect(collector: FlowCollector<List<RecurringTransaction>>) {
            upstream.collect(object :FlowCollector<ResultsChange<RecurringIncomeTransactionDb>> {
                override suspend fun emit(value: ResultsChange<RecurringIncomeTransactionDb>) {
                    collector.emit(value.list.map {
                        it.toRecurringIncomeTransaction(repo.context)
                    })
                }

            })
        }
    }


    private fun deleteRecurringIncome(
        recurringIncomeId: ObjectId,
        realm: MutableRealm
    ) {
        // The single-result query is passed to delete directly, instead of first fetching the
        // object with find().
        realm.delete(
            realm.query<RecurringIncomeTransactionDb>(query = "_id == $0", recurringIncomeId)
                .first()
        )
    }

    private fun updateRecurringIncomeInRealm(
        recurringExpenseId: ObjectId,
        walletId: ObjectId,
        categoryIds: List<ObjectId>,
        repo: RecurringIncomeRepositoryImpl,
        input: RecurringExpenseInput,
        realm: MutableRealm
    ): RecurringTransaction {
        // The record must already exist; a null from find() throws inside the write block.
        val recurringIncomeTransactionDb =
            realm.query<RecurringIncomeTransactionDb>(query = "_id == $0", recurringExpenseId)
                .first()
                .find()!!

        // A wallet id with no match leaves walletDb null, and that null is assigned below.
        val walletDb = realm.query<Wallet>(query = "_id == $0", walletId)
            .first()
            .find()
        // Ids with no matching income category are skipped, so the result can hold fewer
        // categories than were requested.
        val categoryEntities = realm.query<IncomeCategoryDb>(query = "_id IN $0", categoryIds).find()

        recurringIncomeTransactionDb.apply {
            wallet = walletDb
            // The category list is replaced as a whole, not merged with the old one.
            categories = categoryEntities.toRealmList()
            transactionAmount = input.amount.domainToTransactionAmount()
            transactionRecurrence = input.recurrence.toTransactionRecurrenceDb()
            title = input.title
        }

        // Mapping reads the fields just set, so the returned value reflects the update made in
        // this transaction.
        return recurringIncomeTransactionDb.toRecurringIncomeTransaction(repo.context)
    }

    private fun createRecurringIncomeInRealm(
        workspaceId: ObjectId,
        walletId: ObjectId,
        categoryIds: List<ObjectId>,
        transaction: RecurringExpenseInput,
        repository: RecurringIncomeRepositoryImpl,
        realm: MutableRealm
    ): RecurringTransaction {
        val workspaceEntity = realm.query<Workspace>(query = "_id == $0", workspaceId)
            .first()
            .find()
        val walletEntity = realm.query<Wallet>(query = "_id == $0", walletId)
            .first()
            .find()
        val categoryEntities = realm.query<IncomeCategoryDb>(query = "_id IN $0", categoryIds)
            .find()
        // ownerId is taken from the workspace and is null when no workspace matches workspaceId.
        val recurringExpense = transaction.toRecurringIncomeTransactionDb(
            ownerId = workspaceEntity?.ownerId
        ).apply {
            wallet = walletEntity
            categories = categoryEntities.toRealmList()

        }
        // The new record is attached by adding it to the workspace's recurringIncomes list; this
        // block makes no separate copyToRealm call.
        workspaceEntity?.recurringIncomes?.add(recurringExpense)

        // Maps recurringExpense as built above, with the wallet and categories it was given.
        return recurringExpense.toRecurringIncomeTransaction(repository.context)
    }
}
