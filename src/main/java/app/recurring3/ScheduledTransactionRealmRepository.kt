/*
 * Stores and observes scheduled recurring expenses in a Realm database, and turns stored objects
 * into domain transactions through ScheduledRecurringExpenseMapper with the repository's context.
 * Read methods either return live Flows built on Realm query results or run one-shot queries
 * inside suspend functions. Write methods run inside realmDb.write, resolve the wallet and expense
 * categories by id in the same transaction, and attach them to the stored expense. The nested
 * classes are hand-written flow operators: each wraps an upstream Realm change flow and, on every
 * change, maps the current results and emits them downstream. Dates are stored as epoch-day Long
 * values, so every date filter compares LocalDate values converted with toEpochDay.
 */
package app.recurring3

import io.realm.kotlin.notifications.SingleQueryChange
import io.realm.kotlin.types.TypedRealmObject
import android.content.Context
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringExpenseDb
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.query
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import app.mapper.scheduled.ScheduledRecurringExpenseMapper
import budget.scheduled.ScheduledRecurringExpenseTransaction
import app.dates.DatesWindow
import app.mapper.scheduled.ScheduledRecurringDbMapper
import app.recurring.RecurringExpenseTransaction
import app.transaction.mapper.domainToTransactionAmount
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmUUID
import java.time.LocalDate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapNotNull
import org.mongodb.kbson.BsonObjectId
import repository.ScheduledRecurringExpenseRepository
import scheduled.transaction.ScheduledRecurringTransactionSaver as ScheduledRecurringExpense

/**
 * The context is internal rather than private because the nested flow classes read it through
 * their repository reference and pass it to the mapper.
 */
class ScheduledTransactionRealmRepository(
    private val realmDb: Realm,
    internal val context: Context
) : ScheduledRecurringExpenseRepository {


    /**
     * Emits the workspace's scheduled expenses inside the window and restarts the inner query
     * whenever the workspace object itself changes. transformLatest cancels the running
     * DateRangeQuery collection when a new workspace value arrives. A missing or deleted workspace
     * becomes null and is dropped by filterNotNull, so nothing is emitted for it.
     */
    override fun observeWorkspaceScheduledTransactions(
        workspaceId: String,
        datesWindow: DatesWindow
    ): Flow<List<ScheduledRecurringExpenseTransaction>> {
        val workspaceUuid = BsonObjectId(workspaceId)
        // Both bounds are inclusive epoch days: a window from day 19000 to day 19030 keeps
        // expenses dated 19000 and 19030 as well as every day between them.
        val startEpochDay = datesWindow.startDateInclusive.toEpochDay()
        val endEpochDay = datesWindow.endDateInclusive.toEpochDay()
        val workspaceFlow = realmDb.query<Workspace>("_id == $0", workspaceUuid)
            .first()
            .asFlow()
            .distinctUntilChanged()
        // The second distinctUntilChanged runs on the unwrapped object, so consecutive emissions
        // of an equal workspace do not restart the date query.
        return PassThroughFlow(workspaceFlow)
            .distinctUntilChanged()
            .filterNotNull()
            .transformLatest(DateRangeQuery(startEpochDay, endEpochDay, this))
    }

    /**
     * The id is parsed as a RealmUUID, the key type of the scheduled expense. mapNotNull skips
     * changes where the object is absent, so the flow stays silent instead of emitting null.
     */
    override fun observeScheduledTransaction(scheduledTransactionId: String): Flow<ScheduledRecurringExpenseTransaction> {
        return realmDb.query<ScheduledRecurringExpenseDb>(
            "_id == $0",
            RealmUUID.from(scheduledTransactionId)
        )
            .first()
            .asFlow()
            .mapNotNull { it.obj }
            .distinctUntilChanged()
            .map {
                ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(
                    scheduledRecurringExpenseDb = it,
                    context = context
                )
            }
    }

    /**
     * The match goes through the parentRecurring link, whose _id is a BsonObjectId rather than the
     * RealmUUID used for the scheduled expense itself.
     */
    override fun observeByRecurringId(recurringTransactionId: String): Flow<List<ScheduledRecurringExpenseTransaction>> {
        val scheduled = realmDb.query<ScheduledRecurringExpenseDb>(
            "parentRecurring._id == $0",
            BsonObjectId(recurringTransactionId)
        )
            .find()
            .asFlow()
        // Each results change is mapped in full to a new domain list.
        return ExpenseMappingFlow(scheduled, this)
    }

    /**
     * Date and wallet filters run inside the Realm query. Category filtering runs afterwards on
     * the mapped results in CategoryFilterFlow.
     */
    override fun getFilteredScheduledTransactions(
        datesWindow: DatesWindow,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<ScheduledRecurringExpenseTransaction>> {
        val startEpochDay = datesWindow.startDateInclusive.toEpochDay()
        val endEpochDay = datesWindow.endDateInclusive.toEpochDay()
        val walletUuids = walletsId.map { BsonObjectId(it) }
        // BETWEEN includes both ends. The chained query adds the wallet condition with AND, and
        // results are sorted by ascending date before the flow starts.
        val scheduled = realmDb.query<ScheduledRecurringExpenseDb>(
            "date BETWEEN {$0, $1}",
            startEpochDay,
            endEpochDay
        )
            .query("wallet._id IN $0", walletUuids)
            .sort("date", Sort.ASCENDING)
            .find()
            .asFlow()
        return CategoryFilterFlow(scheduled, categoriesId, this)
    }

    /**
     * This is a one-shot snapshot and only matches expenses whose stored epoch day equals the
     * given date exactly.
     */
    override suspend fun getScheduledByDate(date: LocalDate): List<ScheduledRecurringExpenseTransaction> {
        val scheduled = realmDb.query<ScheduledRecurringExpenseDb>("date == $0", date.toEpochDay())
            .find()

        return scheduled.toList().map { scheduledRecurringTransactionDb ->
            ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(
                scheduledRecurringExpenseDb = scheduledRecurringTransactionDb,
                context = context
            )
        }
    }

    /**
     * The result includes the given day and every earlier one, sorted by date in ascending order,
     * which is the default sort direction.
     */
    override suspend fun getScheduledUpTo(date: LocalDate): List<ScheduledRecurringExpenseTransaction> {
        val scheduled = realmDb.query<ScheduledRecurringExpenseDb>("date <= $0", date.toEpochDay())
            .sort("date")
            .find()

        return scheduled.toList().map {
            ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(
                scheduledRecurringExpenseDb = it,
                context = context
            )
        }
    }

    /**
     * The query is unsorted, so the earliest date is picked in memory. A null date would count as
     * 0L. The method returns null when no expense lies strictly after the date.
     */
    override suspend fun getNextScheduled(date: LocalDate): ScheduledRecurringExpenseTransaction? {
        val scheduledRecurring =
            realmDb.query<ScheduledRecurringExpenseDb>("date > $0", date.toEpochDay())
                .find()

        return scheduledRecurring.minByOrNull { it.date ?: 0L }
            ?.let {
                ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(
                    scheduledRecurringExpenseDb = it,
                    context = context
                )
            }
    }

    /**
     * Overwrites the fields of an existing stored expense. If no object has this id, apply is
     * skipped and the transaction changes nothing.
     */
    override suspend fun updateScheduledTransaction(transaction: ScheduledRecurringExpense) {
        val scheduledUuid = RealmUUID.from(transaction.id!!)
        realmDb.write {
            val scheduled = query<ScheduledRecurringExpenseDb>("_id == $0", scheduledUuid).first().find()
            // The wallet and categories are looked up inside the same write so that the links
            // point to objects managed by this transaction.
            val walletDb = query<Wallet>("_id == $0", BsonObjectId(transaction.wallet!!.id)).first().find()
            val categoryUuids = transaction.categories.map { BsonObjectId(it.toString()) }
            // Ids that match no stored category are simply missing from the result, so the saved
            // list only holds categories that exist.
            val expenseCategories = query<ExpenseCategoryDb>("_id IN $0", categoryUuids).find()
            scheduled?.apply {
                title = transaction.title
                transactionAmount = transaction.transactionAmount.domainToTransactionAmount()
                date = transaction.date.toEpochDay()
                wallet = walletDb
                categories = expenseCategories.toRealmList()
                // The state is stored as the enum constant's name string.
                state = transaction.state.name
            }
        }
    }

    /**
     * Changes only the state field. An unknown id leaves the database untouched.
     */
    override suspend fun updateState(
        scheduledTransactionId: String,
        state: ScheduledTransactionState
    ) {
        val scheduledUuid = RealmUUID.from(scheduledTransactionId)
        val stateName = state.name
        realmDb.write {
            query<ScheduledRecurringExpenseDb>("_id == $0", scheduledUuid).first().find()
                ?.apply { this.state = stateName }
        }
    }

    /**
     * Builds a new stored expense with the mapper, tagged with the workspace owner id. It is then
     * linked into both the workspace's list and the recurring transaction's list, so it appears in
     * both observation paths.
     */
    override suspend fun addScheduledTransaction(
        recurringId: String,
        transaction: ScheduledRecurringExpense
    ) {
        val recurringUuid = BsonObjectId(recurringId)
        realmDb.write {
            val recurring = query<RecurringExpenseTransactionDb>("_id == $0", recurringUuid).first().find()
            // The recurring transaction's workspace is reached through its backlinks
            val workspaceUuid = recurring?.parentWorkspace?.firstOrNull()?.id
            val workspace = query<Workspace>("_id == $0", workspaceUuid).first().find()
            val scheduled = ScheduledRecurringDbMapper.toScheduledRecurringExpenseDb(
                transaction,
                workspace?.ownerId
            )
            val walletDb = query<Wallet>("_id == $0", BsonObjectId(transaction.wallet!!.id)).first().find()
            val categoryUuids = transaction.categories.map { BsonObjectId(it.toString()) }
            val expenseCategories = query<ExpenseCategoryDb>("_id IN $0", categoryUuids).find()
            scheduled.wallet = walletDb
            scheduled.categories = expenseCategories.toRealmList()
            // The safe calls skip a list when its workspace or recurring transaction was not
            // found.
            workspace?.scheduledRecurringExpenses?.add(scheduled)
            recurring?.scheduledRecurringExpenses?.add(scheduled)
        }
    }

    /**
     * Works like addScheduledTransaction, but builds every object first and appends the whole
     * batch to each list with one addAll. Each transaction still runs its own wallet and category
     * queries.
     */
    override suspend fun addScheduledTransactions(
        recurringId: String,
        list: List<ScheduledRecurringExpense>
    ) {
        val recurringUuid = BsonObjectId(recurringId)
        realmDb.write {
            val recurring = query<RecurringExpenseTransactionDb>("_id == $0", recurringUuid).first().find()
            // The recurring transaction's workspace is reached through its backlinks
            val workspaceUuid = recurring?.parentWorkspace?.firstOrNull()?.id
            val workspace = query<Workspace>("_id == $0", workspaceUuid).first().find()
            // Per item, the wallet and category lookups mirror the single-add path.
            val scheduledList = list.map { transaction ->
                val scheduled = ScheduledRecurringDbMapper.toScheduledRecurringExpenseDb(
                    transaction,
                    workspace?.ownerId
                )
                val walletDb = query<Wallet>("_id == $0", BsonObjectId(transaction.wallet!!.id)).first().find()
                val categoryUuids = transaction.categories.map { BsonObjectId(it.toString()) }
                val expenseCategories = query<ExpenseCategoryDb>("_id IN $0", categoryUuids).find()
                scheduled.wallet = walletDb
                scheduled.categories = expenseCategories.toRealmList()
                scheduled
            }.toRealmList()
            workspace?.scheduledRecurringExpenses?.addAll(scheduledList)
            recurring?.scheduledRecurringExpenses?.addAll(scheduledList)
        }
    }

    /**
     * Reads the scheduled list linked to the recurring record and returns the entry with the
     * largest date. It returns null if the record is missing or its list is empty.
     */
    override suspend fun getLatestByRecurring(recurring: RecurringExpenseTransaction): ScheduledRecurringExpenseTransaction? {
        return realmDb.query<RecurringExpenseTransactionDb>(
            "_id == $0",
            BsonObjectId(recurring.id)
        )
            .first()
            .find()
            ?.scheduledRecurringExpenses
            ?.maxByOrNull { it.date ?: 0L }
            ?.let { ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(it, context) }
    }

    /**
     * Deleting the single-object query removes the match if one exists.
     */
    override suspend fun deleteScheduledTransaction(scheduledTransactionId: String) {
        val scheduledUuid = RealmUUID.from(scheduledTransactionId)
        realmDb.write {
            delete(query<ScheduledRecurringExpenseDb>("_id == $0", scheduledUuid).first())
        }
    }

    /**
     * Removes every scheduled expense linked to this recurring transaction, whether it lies in the
     * past or the future.
     */
    override suspend fun deleteByRecurringId(recurringId: String) {
        val recurringUuid = BsonObjectId(recurringId)
        realmDb.write {
            delete(query<ScheduledRecurringExpenseDb>("parentRecurring._id == $0", recurringUuid).find())
        }
    }


    /**
     * A cold flow: each collect starts a fresh upstream collection with its own collector.
     */
    class CategoryFilterFlow(
        private val upstream: Flow<ResultsChange<ScheduledRecurringExpenseDb>>,
        private val categoryIds: List<String>,
        private val repository: ScheduledTransactionRealmRepository
    ) : Flow<List<ScheduledRecurringExpenseTransaction>> {

        override suspend fun collect(collector: FlowCollector<List<ScheduledRecurringExpenseTransaction>>) {
            upstream.collect(CategoryFilterCollector(collector, categoryIds, repository))
        }

        class CategoryFilterCollector(
            private val downstream: FlowCollector<List<ScheduledRecurringExpenseTransaction>>,
            private val categoryIds: List<String>,
            private val repository: ScheduledTransactionRealmRepository
        ) : FlowCollector<ResultsChange<ScheduledRecurringExpenseDb>> {

            /**
             * Both the expense filter and the category trimming below keep everything when
             * categoryIds is empty. For example, with categoryIds [a, b], an expense in categories
             * a and c is kept and its domain categories shrink to [a], while an expense only in c
             * is dropped. Stored ids are compared as hex strings.
             */
            override suspend fun emit(value: ResultsChange<ScheduledRecurringExpenseDb>) {
                // An empty selection keeps every expense; otherwise at least one category must match
                val filtered = value.list.filter { item ->
                    if (categoryIds.isEmpty()) {
                        true
                    } else {
                        val categories = item.categories
                        categories.any { body ->
                            body.id.toHexString() in categoryIds
                        }
                    }
                }
                // Trims each kept expense's categories to the selected ones, so callers only see
                // the categories that matched.
                val mapped = filtered.map { expense ->
                    val domain = ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(expense, repository.context)
                    val categories = domain.categories.filter { category ->
                        categoryIds.isEmpty() || category.id in categoryIds
                    }
                    domain.copy(categories = categories)
                }
                downstream.emit(mapped)
            }
        }
    }

    /**
     * Maps every results change of the upstream into a full list of domain transactions.
     */
    class ExpenseMappingFlow(
        private val upstream: Flow<ResultsChange<ScheduledRecurringExpenseDb>>,
        private val repository: ScheduledTransactionRealmRepository
    ) : Flow<List<ScheduledRecurringExpenseTransaction>> {

        override suspend fun collect(collector: FlowCollector<List<ScheduledRecurringExpenseTransaction>>) {
            upstream.collect(ExpenseMappingCollector(collector, repository))
        }

        class ExpenseMappingCollector(
            private val downstream: FlowCollector<List<ScheduledRecurringExpenseTransaction>>,
            private val repository: ScheduledTransactionRealmRepository
        ) : FlowCollector<ResultsChange<ScheduledRecurringExpenseDb>> {

            /**
             * Every emission maps the whole current list, not just the changed items.
             */
            override suspend fun emit(value: ResultsChange<ScheduledRecurringExpenseDb>) {
                val expenses = value.list.map { expense ->
                    ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(expense, repository.context)
                }
                downstream.emit(expenses)
            }
        }
    }

    /**
     * Unwraps each single-object change to the object, and emits null when the object is missing.
     */
    class PassThroughFlow<T : TypedRealmObject>(
        private val upstream: Flow<SingleQueryChange<T>>
    ) : Flow<T?> {

        override suspend fun collect(collector: FlowCollector<T?>) {
            upstream.collect(PassThroughCollector(collector))
        }

        class PassThroughCollector<T : TypedRealmObject>(
            private val downstream: FlowCollector<T?>
        ) : FlowCollector<SingleQueryChange<T>> {

            override suspend fun emit(value: SingleQueryChange<T>) {
                downstream.emit(value.obj)
            }
        }
    }

    /**
     * Serves as the transform function for transformLatest. It queries the given workspace's
     * linked scheduled expenses within inclusive epoch-day bounds. No sort is applied, so the
     * order follows the workspace's list.
     */
    class DateRangeQuery(
        private val start: Long,
        private val end: Long,
        private val repository: ScheduledTransactionRealmRepository
    ) : suspend (FlowCollector<List<ScheduledRecurringExpenseTransaction>>, Workspace) -> Unit {

        override suspend fun invoke(
            collector: FlowCollector<List<ScheduledRecurringExpenseTransaction>>,
            workspace: Workspace
        ) {
            // The query runs on the workspace's own list, so it only sees expenses linked to that
            // workspace.
            val query =
                workspace.scheduledRecurringExpenses
                    .query(
                        "date >= $0 && date <= $1",
                        start,
                        end
                    ).find().asFlow()
            // emitAll keeps forwarding mapped lists until the results flow ends or transformLatest
            // cancels it because a newer workspace value arrived.
            collector.emitAll(
                query.map { change ->
                    change.list.map { recurring ->
                        ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(recurring, repository.context)
                    }
                }
            )
        }
    }
}
