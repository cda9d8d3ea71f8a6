/*
 * Keeps expense transactions in Realm and serves them as live flows. Each read builds a Realm
 * query and turns it into a change flow. That flow is wrapped in an adapter that is handed this
 * repository, so the adapter can map database objects to domain ExpenseTransaction values with
 * transactionMapper and convert amounts with amountInfoService. Writes open realmDb.write and pass
 * the MutableRealm to the top-level insert and delete extensions at the end of the file. Dates are
 * stored and compared as epoch-day numbers, which is why every range query passes toEpochDay
 * values.
 */
package budget

import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import app.transactions.ExpenseTransactionRepository as ExpenseTransactionRepositoryInterface
import app.common.EntityId
import app.common.create
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.SingleQueryChange
import io.realm.kotlin.query.Sort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import app.transaction.mapper.ConvertedAmountService
import app.transaction.mapper.ExpenseTransactionMapper
import transaction.mapping.toExpenseTransactionDb
import app.money.AmountInfo
import model.saver.TransactionSaver
import app.transactions.ExpenseTransaction
import app.budget.CategoryFilteredFlow
import app.budget.MappedFlow
import app.budget.MaxAmountFlow
import app.budget.RecurringListFlow
import app.budget.TransactionListFlow
import app.budget.TransactionMapFlow
import app.budget.TransactionMapFlowAlt
import app.budget.TransactionMapFlowB
import com.velreto.valdato.transaction.data.local.db.model.amount_info.WalletConvertedAmountInfoDb
import java.time.LocalDate

/**
 * The mapper and the amount service are internal rather than private so that code given this
 * repository, such as the nested collectors below, can reach them.
 */
@Suppress("unused")
class ExpenseTransactionRepository(
    private val realmDb: Realm,
    internal val transactionMapper: ExpenseTransactionMapper,
    internal val amountInfoService: ConvertedAmountService
) : ExpenseTransactionRepositoryInterface {
    /**
     * Matches expenses whose categories link contains categoryId. BETWEEN includes both ends, so a
     * range of days 19000 to 19030 includes expenses on day 19000 and on day 19030. Results come
     * newest first.
     */
    override fun getExpensesByCategory(
        categoryId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<ExpenseTransaction>> {
        return TransactionMapFlow(
            realmDb
                .query<ExpenseTransactionDb>(
                    query = "categories._id == $0 AND date BETWEEN {$1, $2}",
                    args = *arrayOf(EntityId.create(categoryId), startDate.toEpochDay(), endDate.toEpochDay())
                )
                .sort("date", Sort.DESCENDING)
                .asFlow(),
            this
        )
    }

    /**
     * Both ids are converted before the write transaction is opened, so no conversion runs inside
     * it.
     */
    override suspend fun saveExpense(transaction: TransactionSaver, workspaceId: String) {
        val workspaceEntityId = EntityId.create(workspaceId)
        val walletId = EntityId.create(transaction.walletId)
        // All lookups and link changes for the new expense happen in this single write block and
        // commit together.
        realmDb.write {
            insertExpenseTransaction(
                workspaceId = workspaceEntityId,
                transaction = transaction,
                walletId = walletId,
                realm = this
            )
        }
    }

    /**
     * Same range and ordering rules as the category query, but scoped by the parentWorkspace link.
     */
    override fun getExpensesByWorkspace(
        selectedWorkspaceId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<ExpenseTransaction>> {
        return TransactionMapFlowB(
            realmDb
                .query<ExpenseTransactionDb>(
                    query = "parentWorkspace._id == $0 AND date BETWEEN {$1, $2}",
                    args = *arrayOf(EntityId.create(selectedWorkspaceId), startDate.toEpochDay(), endDate.toEpochDay()),
                )
                .sort("date", Sort.DESCENDING)
                .asFlow(),
            this
        )
    }

    /**
     * first() narrows the query to a single object. Its flow emits SingleQueryChange values, which
     * MappedExpenseTransactions turns into a domain object or null.
     */
    override fun getExpenseById(expenseId: String): Flow<ExpenseTransaction?> {
        return MappedExpenseTransactions(
            realmDb
                .query<ExpenseTransactionDb>("_id == $0", EntityId.create(expenseId))
                .first()
                .asFlow(),
            this
        )
    }

    /**
     * The delete lookup must run on the MutableRealm of a write block, so the id is resolved
     * there.
     */
    override suspend fun deleteExpense(expenseId: String) {
        val expenseEntityId = EntityId.create(expenseId)
        realmDb.write {
            deleteExpenseById(expenseEntityId, this)
        }
    }

    /**
     * Generic transaction accessor that routes to the expense-specific lookup.
     */
    override fun getTransaction(transactionId: String): Flow<ExpenseTransaction?> =
        getExpenseById(transactionId)

    /**
     * Generic delete that goes through the same write path as deleteExpense.
     */
    override suspend fun delete(transactionId: String) {
        deleteExpense(transactionId)
    }

    /**
     * The flow follows the single recurring transaction with this id.
     */
    override fun getRecurringExpenseById(recurringTransactionId: String): Flow<List<ExpenseTransaction>> {
        val recurringTransactionFlow = realmDb
            .query<RecurringExpenseTransactionDb>("_id == $0", EntityId.create(recurringTransactionId))
            .first()
            .asFlow()
        // distinctUntilChanged drops consecutive equal emissions, so an unchanged list is not
        // mapped again.
        val transactionsFlow = TransactionListFlow(recurringTransactionFlow).distinctUntilChanged()
        return MappedFlow(RecurringListFlow(transactionsFlow), this)
    }

    /**
     * The second query call adds a condition that is combined with the date range. It keeps only
     * expenses whose wallet id is in the converted walletsId list. find() runs the query, and
     * asFlow then follows its results.
     */
    override fun getExpensesByWalletsAndCategoriesInRange(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<ExpenseTransaction?> {
        return MaxAmountFlow(
            realmDb
                .query<ExpenseTransactionDb>(
                    "date BETWEEN {$0, $1}",
                    startDate.toEpochDay(), endDate.toEpochDay()
                )
                .query("wallet._id IN $0", walletsId.map { EntityId.create(it) })
                .find()
                .asFlow(),
            categoriesId,
            this
        )
    }

    /**
     * Single-wallet variant: inclusive epoch-day range, newest first.
     */
    override fun getExpensesByWallet(
        walletId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<ExpenseTransaction>> {
        return TransactionMapFlowAlt(
            realmDb
                .query<ExpenseTransactionDb>(
                    "wallet._id == $0 AND date BETWEEN {$1, $2}",
                    EntityId.create(walletId),
                    startDate.toEpochDay(),
                    endDate.toEpochDay()
                )
                .sort("date", Sort.DESCENDING)
                .asFlow(),
            this
        )
    }

    /**
     * Same date and wallet filtering as the method above. The category filter and the choice of a
     * single expense are done in Kotlin by CategoryFilteredTransactions, not in the query.
     */
    override fun getExpensesByWalletsAndCategories(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<ExpenseTransaction?> {
        return CategoryFilteredTransactions(
            realmDb
                .query<ExpenseTransactionDb>(
                    "date BETWEEN {$0, $1}",
                    startDate.toEpochDay(), endDate.toEpochDay()
                )
                .query("wallet._id IN $0", walletsId.map { EntityId.create(it) })
                .find()
                .asFlow(),
            categoriesId,
            this
        )
    }

    /**
     * Unlike the two methods above, this one sorts by date descending before find(), so
     * CategoryFilteredFlow receives the results newest first.
     */
    override fun getSortedExpensesByWalletsAndCategories(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<ExpenseTransaction>> {
        return CategoryFilteredFlow(
            realmDb
                .query<ExpenseTransactionDb>(
                    "date BETWEEN {$0, $1}",
                    startDate.toEpochDay(), endDate.toEpochDay()
                )
                .query("wallet._id IN $0", walletsId.map { EntityId.create(it) })
                .sort("date", Sort.DESCENDING)
                .find()
                .asFlow(),
            categoriesId,
            this
        )
    }

    /**
     * Flow adapter. Every ResultsChange from the query becomes exactly one emission: either the
     * chosen expense or null.
     */
    private class CategoryFilteredTransactions(
        private val upstream: Flow<ResultsChange<ExpenseTransactionDb>>,
        private val categoriesId: List<String>,
        private val repository: ExpenseTransactionRepository,
    ): Flow<ExpenseTransaction?> {
        override suspend fun collect(collector: FlowCollector<ExpenseTransaction?>) {
            upstream.collect(CategoryFilterCollector(collector, categoriesId, repository))
        }

        private class CategoryFilterCollector(
            private val downstream: FlowCollector<ExpenseTransaction?>,
            private val categoryIds: List<String>,
            private val repository: ExpenseTransactionRepository
        ): FlowCollector<ResultsChange<ExpenseTransactionDb>> {
            /**
             * An expense qualifies when at least one of its categories has an id whose hex string
             * is in categoryIds. A null categories list counts as no match. Example: categoryIds
             * ["a1"], with two matching expenses whose converted amounts are -50 and 30. Their
             * absolute values are 50 and 30, so the -50 expense is emitted. Every matching expense
             * must have a transactionAmount, because !! throws otherwise.
             */
            override suspend fun emit(value: ResultsChange<ExpenseTransactionDb>) {
                // Picks the matching transaction with the largest absolute converted amount
                val expense = value.list.filter { expense ->
                    expense.categories?.filter { category ->
                        categoryIds.contains(category.id.toHexString())
                    }?.toList()?.isNotEmpty() == true
                }.let { transactions ->
                    transactions.maxByOrNull { transaction ->
                        transaction.transactionAmount!!.convertAmount(listOfNotNull(transaction.walletConvertedAmount))
                            .amount.abs()
                    }
                }
                // When nothing matches, null is still emitted, so collectors see that the result
                // set is now empty.
                downstream.emit(expense?.let { repository.transactionMapper.toExpenseDomain(it) })
            }

            /**
             * listOfNotNull at the call site passes a list of zero or one wallet-converted amounts
             * to the conversion service.
             */
            private suspend fun TransactionAmountInfoDb.convertAmount(currencies: List<WalletConvertedAmountInfoDb?>): AmountInfo {
                return repository.amountInfoService.convertAmount(this, currencies)
            }
        }
    }

    /**
     * Flow adapter for a single-object query. It emits one mapped value per change.
     */
    private class MappedExpenseTransactions(
        private val upstream: Flow<SingleQueryChange<ExpenseTransactionDb>>,
        private val repository: ExpenseTransactionRepository,
    ): Flow<ExpenseTransaction?> {
        override suspend fun collect(collector: FlowCollector<ExpenseTransaction?>) {
            upstream.collect(MappedExpenseCollector(collector, repository))
        }

        private class MappedExpenseCollector(
            private val downstream: FlowCollector<ExpenseTransaction?>,
            private val repository: ExpenseTransactionRepository
        ): FlowCollector<SingleQueryChange<ExpenseTransactionDb>> {
            /**
             * obj is null when no object matches the id, for example after the expense is deleted.
             * In that case null is emitted.
             */
            override suspend fun emit(value: SingleQueryChange<ExpenseTransactionDb>) {
                downstream.emit(value.obj?.let { repository.transactionMapper.toExpenseDomain(it) })
            }
        }
    }
}

/**
 * The receiver and the realm parameter are both MutableRealm values. deleteExpense passes the same
 * write-block realm for both, and the query runs on the parameter.
 */
private fun MutableRealm.deleteExpenseById(expenseId: EntityId, realm: MutableRealm) {
    delete(
        realm
            .query<ExpenseTransactionDb>("_id == $0", expenseId)
            .first()
    )
}

/**
 * Builds the database expense and links it to its wallet, categories, workspace and, if given, its
 * recurring parent. Category ids with no match are dropped by mapNotNull. A missing wallet leaves
 * wallet null. A missing workspace passes a null ownerId and skips the workspace link. The return
 * value is the result of adding to the recurring list, or null.
 */
private fun MutableRealm.insertExpenseTransaction(
    workspaceId: EntityId,
    transaction: TransactionSaver,
    walletId: EntityId,
    realm: MutableRealm
): Boolean? {
    val workspace = query<Workspace>("_id == $0", workspaceId).first().find()
    val expense = transaction.toExpenseTransactionDb(workspace?.ownerId)
    val categories = transaction.categoriesId.mapNotNull { category ->
        query<ExpenseCategoryDb>("_id == $0", EntityId.create(category)).first().find()
    }
    expense.wallet = query<Wallet>("_id == $0", walletId).first().find()
    expense.categories = categories.toRealmList()
    // The expense is attached to the workspace only through this list, so this step does nothing
    // when no workspace was found.
    workspace?.expenseTransactions?.add(expense)
    transaction.parentRecurringTransactionId?.let { parentRecurringTransactionId ->
        val recurringTransaction = realm
            .query<RecurringExpenseTransactionDb>("_id == $0", EntityId.create(parentRecurringTransactionId))
            .first()
            .find()

        // return inside let exits the whole function with the result of List.add.
        recurringTransaction?.transactions?.let { transactions ->
            return transactions.add(expense)
        }
    }

    // Reached when there is no parent id, when the recurring transaction is not found, or when its
    // transactions list is null.
    return null
}
