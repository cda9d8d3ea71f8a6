/*
 * Reads and writes income transactions in a Realm database, turning stored records into domain
 * incomes through the injected mapper. Each observe method builds a Realm query from hex string
 * ids and epoch-day date bounds, turns it into a Flow that emits again when matching data changes,
 * and maps every emission to domain objects. In the multi-wallet methods, wallets are filtered
 * inside the query and categories in Kotlin after each emission. Writes run inside realmDb.write,
 * where the workspace, wallet, categories and recurring parent are looked up and linked to the new
 * record; getTransaction and delete forward to observeIncome and deleteIncome.
 */
package app.budget

import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.query.Sort
import org.mongodb.kbson.BsonObjectId
import org.mongodb.kbson.ObjectId
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import app.transaction.mapper.ConvertedAmountService
import app.transaction.mapper.IncomeTransactionMapper
import transaction.mapping.toIncomeTransactionDb
import model.saver.TransactionSaver
import app.transactions.IncomeRepository
import app.transactions.IncomeTransaction

/**
 * The mapper is used by every read path, while amountInfoService is used only by
 * observeIncomesByWalletsAndCategoriesFiltered to compare amounts.
 */
class IncomeRepositoryImpl(
    private val realmDb: Realm,
    internal val transactionMapper: IncomeTransactionMapper,
    internal val amountInfoService : ConvertedAmountService
) : IncomeRepository {

    override fun observeIncomesByWorkspace(
        selectedWorkspaceId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<IncomeTransaction>> {

        // The workspace id arrives as a hex string and is turned into an ObjectId so it matches
        // the stored id type.
        val workspaceId = BsonObjectId(selectedWorkspaceId)
        // Dates are compared as epoch-day numbers, and BETWEEN includes both ends, so bounds 100
        // and 130 keep incomes on day 100 and on day 130.
        val start = startDate.toEpochDay()
        val end = endDate.toEpochDay()

        // The workspace is reached through the parentWorkspace link, and results come newest
        // first.
        return realmDb.query<IncomeTransactionDb>(
            query = "parentWorkspace.id == $0 AND date BETWEEN {$1, $2}",
            workspaceId, start, end
        )
            .sort("date", Sort.DESCENDING)
            .asFlow()
            .map { dbList ->
                dbList.list.map { db -> transactionMapper.toIncomeDomain(db) }
            }
    }

    override fun observeIncomesByWallet(
        walletId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<IncomeTransaction>> {

        // Same pattern as the workspace query, but the match goes through the wallet link's _id.
        val walletDbId = BsonObjectId(walletId)
        val startEpochDay = startDate.toEpochDay()
        val endEpochDay = endDate.toEpochDay()

        return realmDb.query<IncomeTransactionDb>(
            query = "wallet._id == $0 AND date BETWEEN {$1, $2}",
            walletDbId, startEpochDay, endEpochDay
        )
            .sort("date", Sort.DESCENDING)
            .asFlow()
            .map { realmResults ->
                realmResults.list.map { dbObject ->
                    transactionMapper.toIncomeDomain(dbObject)
                }
            }
    }

    override fun observeIncomesByWalletsAndCategoriesSorted(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<IncomeTransaction>> {

        val start = startDate.toEpochDay()
        val end = endDate.toEpochDay()

        // Convert string wallet IDs to ObjectIds
        val walletsDbIds = walletsId.map { BsonObjectId(it) }

        // The wallet filter runs in Realm, but the category filter runs in Kotlin on every
        // emission: with categoriesId ["a1"], an income linked to categories a1 and b2 is kept,
        // one linked only to b2 or to no category is dropped, and an empty categoriesId drops
        // every income.
        return realmDb.query<IncomeTransactionDb>(
            "date BETWEEN {$0, $1}", start, end
        )
            .query("wallet._id IN $0", walletsDbIds)
            // Newest incomes first
            .sort("date", Sort.DESCENDING)
            .find()
            .asFlow()
            .map { change ->
                change.list.filter { dbObject ->
                    dbObject.categories.any { categoryDbObject ->
                        categoriesId.contains(categoryDbObject.id.toHexString())
                    }
                }.map { dbObject ->
                    transactionMapper.toIncomeDomain(dbObject)
                }
            }
    }

    /**
     * Same query and category filter as the sorted variant, but without a sort, so the list keeps
     * whatever order Realm returns.
     */
    override fun observeIncomesByWalletsAndCategories(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<IncomeTransaction>> {

        val start = startDate.toEpochDay()
        val end = endDate.toEpochDay()

        // Convert string wallet IDs to ObjectIds
        val walletsDbIds = walletsId.map { BsonObjectId(it) }

        return realmDb.query<IncomeTransactionDb>(
            "date BETWEEN {$0, $1}", start, end
        )
            // Use the DB wallet IDs in the query
            .query("wallet._id IN $0", walletsDbIds)
            .find()
            .asFlow()
            .map { change ->
                change.list.filter { dbObject ->
                    // Convert nested category ID to string for comparison with input list
                    dbObject.categories.any { categoryDbObject ->
                        categoriesId.contains(categoryDbObject.id.toHexString())
                    }
                }.map { dbObject ->
                    transactionMapper.toIncomeDomain(dbObject) // Map DB object to domain
                }
            }
    }

    /**
     * Emits a single income rather than a list: the matching income with the largest converted
     * amount, or null when none match.
     */
    override fun observeIncomesByWalletsAndCategoriesFiltered(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<IncomeTransaction?> {

        val start = startDate.toEpochDay()
        val end = endDate.toEpochDay()

        // Convert input string IDs to DB IDs for the wallet query
        val walletsDbIds = walletsId.map { BsonObjectId(it) }

        // Each candidate is compared by convertAmount applied to its transactionAmount and its
        // wallet converted amount, if present. An empty filtered list makes maxByOrNull return
        // null, so the flow emits null. When amounts tie, maxByOrNull keeps the first one in the
        // unsorted result.
        return realmDb.query<IncomeTransactionDb>(
            "date BETWEEN {$0, $1}", start, end
        )
            .query("wallet._id IN $0", walletsDbIds)
            .find()
            .asFlow()
            .map { change ->
                // Filter based on category IDs contained in the input list
                change.list.filter { dbObject ->
                    dbObject.categories.any { categoryDbObject ->
                        categoriesId.contains(categoryDbObject.id.toHexString())
                    }
                }
                    // Find the item with the max amount
                    .maxByOrNull { amountInfoService.convertAmount(it.transactionAmount!!, listOfNotNull(it.walletConvertedAmount)).amount }
                    // Map the max item (if found) to domain
                    ?.let { transactionMapper.toIncomeDomain(it) }
            }
    }

    override fun observeIncome(incomeId: String): Flow<IncomeTransaction?> {
        // first() makes a single-object query; its obj is null while no income has this id or
        // after it is deleted, and the flow then emits null.
        return realmDb.query<IncomeTransactionDb>("_id == $0", BsonObjectId(incomeId))
            .first()
            .asFlow()
            .map { incomeDb -> incomeDb.obj?.let { transactionMapper.toIncomeDomain(it) } }
    }

    override suspend fun saveIncome(transaction: TransactionSaver, workspaceId: String) {
        // Use specific DB IDs for queries
        val workspaceDbId = BsonObjectId(workspaceId)
        val walletDbId = BsonObjectId(transaction.walletId)

        // Every lookup happens inside the write block, so the objects found are managed and can be
        // linked to the new income in the same transaction.
        realmDb.write {
            // Fetch the managed object within the transaction
            val workspace = query<Workspace>("_id == $0", workspaceDbId)
                .first()
                .find()

            // When no workspace matches, the owner id passed to the converter is null.
            val newTransaction = transaction.toIncomeTransactionDb(workspace?.ownerId)

            val incomeCategories = mutableListOf<IncomeCategoryDb>()

            // Category ids with no matching IncomeCategoryDb are skipped, so the income is linked
            // only to the categories that were found.
            transaction.categoriesId.forEach { category ->
                val categoryIdDb = BsonObjectId(category) // Convert String ID to ObjectId
                // Fetch the category DB object within the transaction
                val foundCategory = query<IncomeCategoryDb>("_id == $0", categoryIdDb)
                    .first()
                    .find()

                if (foundCategory != null) {
                    incomeCategories.add(foundCategory)
                }
            }

            // Fetch the wallet DB object within the transaction
            val walletDb = query<Wallet>("_id == $0", walletDbId)
                .first()
                .find()

            // The wallet link is set to the result of the lookup, which is null when no wallet has
            // that id.
            newTransaction.wallet = walletDb // Assign fetched DB object
            // After the links are set, the income is added to the workspace's list when the
            // workspace exists, and to the recurring transaction's list only when
            // parentRecurringTransactionId is set and that record is found.
            newTransaction.categories = incomeCategories.toRealmList()

            // Add the new transaction to the workspace's list
            workspace?.incomeTransactions?.add(newTransaction)

            // Add the transaction to the corresponding recurring transaction if applicable
            transaction.parentRecurringTransactionId?.let { parentRecurringId ->

                val recurringIdDb = BsonObjectId(parentRecurringId) // Convert String ID to ObjectId
                // Fetch the recurring transaction DB object within the transaction
                val recurringTransaction = query<RecurringIncomeTransactionDb>("_id == $0", recurringIdDb)
                    .first()
                    .find()

                // Add the new transaction to the recurring transaction's list
                recurringTransaction?.incomeTransactions?.add(newTransaction)
            }
        }
    }

    override suspend fun deleteIncome(id: String) {

        val incomeIdDb = BsonObjectId(id)

        // The delete runs inside a write transaction, as Realm requires for changes, and targets
        // the single object matched by id.
        realmDb.write {
            // Delete the income matched by the single-result query
            delete(query<IncomeTransactionDb>("_id == $0", incomeIdDb).first())
        }
    }

    /**
     * Forwards to observeIncome so the interface's generic name shares the same query.
     */
    override fun getTransaction(transactionId: String): Flow<IncomeTransaction?> =
        observeIncome(transactionId)

    /**
     * Forwards to deleteIncome, so both names delete the same way.
     */
    override suspend fun delete(transactionId: String) {
        deleteIncome(transactionId)
    }

    override fun observeRecurringIncome(recurringTransactionId: String): Flow<List<IncomeTransaction>> {
        val itemIdDb = BsonObjectId(recurringTransactionId)
        // filterNotNull means nothing is emitted while no recurring transaction has this id. Each
        // emission that does occur maps that record's whole linked income list, in list order.
        return realmDb.query<RecurringIncomeTransactionDb>("_id == $0", itemIdDb).first()
            .asFlow()
            .map { it.obj }
            .filterNotNull()
            .map { it.incomeTransactions }
            .map {
                it.map { incomeTransactionDb ->
                    transactionMapper.toIncomeDomain(incomeTransactionDb)
                }
            }
    }

    override fun observeIncomesByCategory(
        categoryId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<IncomeTransaction>> {
        val start = startDate.toEpochDay()
        val end = endDate.toEpochDay()
        val categoryDbId = BsonObjectId(categoryId)
        // Comparing categories._id across the list link matches an income if any one of its linked
        // categories has this id, and results are sorted newest first.
        return realmDb.query<IncomeTransactionDb>(
            query = "categories._id == $0 AND date BETWEEN {$1, $2}",
            categoryDbId, start, end
        )
            .sort("date", sortOrder = Sort.DESCENDING)
            .asFlow()
            .map { change -> change.list.map { db -> transactionMapper.toIncomeDomain(db) } }
    }
}
