/*
 * Stores and reads scheduled occurrences of recurring incomes in a Realm database, turning each
 * stored ScheduledRecurringIncomeDb into a domain object through ScheduledRecurringIncomeMapper
 * with the Android context. Write methods run inside realmDb.write transactions. Before new
 * records are attached, their wallet and category references are resolved by id, and each record
 * is then linked from both the owning workspace and the parent recurring income. Reads filter on
 * the date, which is stored as an epoch-day number, or on the parent recurring id. The observe
 * methods return flows that emit again whenever Realm reports a change.
 */
package realmdata

import android.content.Context
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringIncomeDb
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import app.dates.DatesWindow
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import org.mongodb.kbson.BsonObjectId
import org.mongodb.kbson.ObjectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest
import app.mapper.scheduled.ScheduledRecurringDbMapper
import app.mapper.scheduled.ScheduledRecurringIncomeMapper
import app.recurring.RecurringIncomeTransaction
import repository.ScheduledRecurringIncomeRepository
import scheduled.transaction.ScheduledRecurringTransactionSaver as ScheduledRecurringTransaction
import io.realm.kotlin.types.RealmUUID
import app.recurring3.DateRangeQueryLambda
import app.recurring3.UnwrapFlow
import budget.scheduled.ScheduledRecurringIncomeTransaction
import app.transaction.mapper.domainToTransactionAmount as transactionAmountToDb
import java.time.LocalDate

/**
 * Scheduled records are keyed by RealmUUID, while recurring incomes, workspaces, wallets and
 * categories are keyed by BsonObjectId, so each method parses the id type that matches its query.
 */
class ScheduledRecurringIncomeRepositoryImpl(
    private val realmDb: Realm,
    internal val context: Context
): ScheduledRecurringIncomeRepository {
    override suspend fun addScheduledIncomes(
        recurringId: String,
        list: List<ScheduledRecurringTransaction>
    ) {
        // The id is parsed before the write block opens, so it must already be a valid ObjectId
        // string.
        val recurringObjectId = BsonObjectId(recurringId)
        realmDb.write {
            val parentRecurring = query<RecurringIncomeTransactionDb>(
                "_id == $0",
                recurringObjectId
            ).first().find()
            // The owning workspace is reached through the recurring transaction's backlink
            val workspaceOwnerId =
                parentRecurring?.parentWorkspace?.firstOrNull()?.id

            // If the recurring income or its workspace backlink is missing, workspaceOwnerId is
            // null and workspace resolves to null, so the safe calls below skip the workspace link
            // and the mapped records get no ownerId.
            val workspace = query<Workspace>(
                "_id == $0",
                workspaceOwnerId
            ).first().find()

            val mappedList = list.map{ recurring ->
                ScheduledRecurringDbMapper.toScheduledRecurringIncomeDb(
                    scheduled = recurring,
                    ownerId = workspace?.ownerId
                ).apply {
                    // Every input item must carry a wallet, because a null wallet throws here and
                    // cancels the whole write. A wallet id that matches nothing leaves the
                    // record's wallet null.
                    val selectedWallet = query<Wallet>(
                        "_id == $0",
                        BsonObjectId(recurring.wallet!!.id)
                    ).first().find()
                    this.wallet = selectedWallet

                    // The string form of each category id must parse as an ObjectId.
                    val categoryIds = recurring.categories.map { BsonObjectId(it.toString()) }

                    // The IN query returns only categories that exist, so unknown ids are dropped
                    // without error.
                    val selectedCategories = query<IncomeCategoryDb>(
                        "_id IN $0",
                        categoryIds
                    ).find()

                    this.categories = selectedCategories.toRealmList()
                }
            }.toRealmList()
            // The same mapped list is linked from both sides, so the records can be reached from
            // the workspace and from the recurring income. If both parents are null, nothing is
            // stored.
            workspace?.scheduledRecurringIncomes?.addAll(mappedList)
            parentRecurring?.scheduledRecurringIncomes?.addAll(mappedList)
        }
    }

    /**
     * Dates are compared as epoch days. For an input whose epoch day is 19700, records at 19700
     * and earlier come back in ascending date order.
     */
    override suspend fun getScheduledIncomesUpTo(date: LocalDate): List<ScheduledRecurringIncomeTransaction> {
        return realmDb.query<ScheduledRecurringIncomeDb>("date <= $0", date.toEpochDay())
            .sort("date")
            .find()
            .toList()
            .map { scheduledRecurring ->
                ScheduledRecurringIncomeMapper.toScheduledRecurringIncome(
                    realmModel = scheduledRecurring,
                    context = context
                )
            }
    }

    /**
     * mapNotNull drops emissions in which no object matches the id, so the flow stays silent until
     * a record with that UUID exists rather than emitting null.
     */
    override fun observeScheduledIncome(scheduledTransactionId: String): Flow<ScheduledRecurringIncomeTransaction> {
        return realmDb.query<ScheduledRecurringIncomeDb>(
            "_id == $0",
            RealmUUID.from(scheduledTransactionId)
        )
            .first()
            .asFlow()
            .mapNotNull{ it.obj }
            .map { ScheduledRecurringIncomeMapper.toScheduledRecurringIncome(
                realmModel = it,
                context = context
            )
            }
    }

    /**
     * Exact epoch-day match. Unlike getScheduledIncomesUpTo, the results are not sorted.
     */
    override suspend fun getScheduledIncomesOn(date: LocalDate): List<ScheduledRecurringIncomeTransaction> {
        return realmDb.query<ScheduledRecurringIncomeDb>("date == $0", date.toEpochDay())
            .find()
            .toList()
            .map { scheduledRecurring ->
                ScheduledRecurringIncomeMapper.toScheduledRecurringIncome(
                    realmModel = scheduledRecurring,
                    context = context
                )
            }
    }

    /**
     * Matches through the parentRecurring link. Each change to the result set remaps the whole
     * list, so every emission is the complete current list.
     */
    override fun observeScheduledIncomesByRecurring(recurringTransactionId: String): Flow<List<ScheduledRecurringIncomeTransaction>> {
        return realmDb.query<ScheduledRecurringIncomeDb>(
            "parentRecurring._id == $0",
            BsonObjectId(recurringTransactionId)
        )
            .find()
            .asFlow()
            .map { results ->
                results.list.map { scheduledIncome ->
                    ScheduledRecurringIncomeMapper.toScheduledRecurringIncome(
                        realmModel = scheduledIncome,
                        context = context
                    )
                }
            }
    }

    /**
     * Only an existing record found by its UUID is overwritten; if none matches, the wallet and
     * category lookups still run but nothing is changed. Both id and wallet must be non-null, or
     * the call throws.
     */
    override suspend fun createScheduledIncome(scheduledIncome: ScheduledRecurringTransaction) {
        val scheduledId = RealmUUID.from(scheduledIncome.id!!)
        realmDb.write {
            val scheduledRecurringIncome = query<ScheduledRecurringIncomeDb>(
                "_id == $0",
                scheduledId
            ).first().find()

            val selectedWallet = query<Wallet>(
                "_id == $0",
                BsonObjectId(scheduledIncome.wallet!!.id)
            ).first().find()

            val categoryIds = scheduledIncome.categories.map { BsonObjectId(it.toString()) }

            val selectedCategories = query<IncomeCategoryDb>(
                "_id IN $0",
                categoryIds
            ).find()

            // All listed fields are replaced, including categories, so categories left out of the
            // input are unlinked.
            scheduledRecurringIncome?.apply {
                this.title = scheduledIncome.title
                this.transactionAmount =
                    scheduledIncome.transactionAmount.transactionAmountToDb()
                this.date = scheduledIncome.date.toEpochDay()
                this.wallet = selectedWallet
                // The state is stored as the enum constant's name, which the mapper reads back.
                this.state = scheduledIncome.state.name
                this.categories = selectedCategories.toRealmList()
            }
        }
    }

    /**
     * Deleting a query that matches nothing removes nothing and does not fail.
     */
    override suspend fun deleteScheduledIncome(id: String) {
        val scheduledId = RealmUUID.from(id)
        realmDb.write {
            delete(
                query<ScheduledRecurringIncomeDb>(
                    "_id == $0",
                    scheduledId
                ).first()
            )
        }
    }

    /**
     * The enum name is computed outside the write block. If no record has this id, the write is a
     * no-op.
     */
    override suspend fun updateScheduledState(id: String, state: ScheduledTransactionState) {
        val scheduledId = RealmUUID.from(id)
        val stateName = state.name
        realmDb.write {
            query<ScheduledRecurringIncomeDb>(
                "_id == $0",
                scheduledId
            ).first().find()?.apply {
                this.state = stateName
            }
        }
    }

    /**
     * Single-item form of addScheduledIncomes, with the same lookups, the same wallet precondition
     * and the same linking to workspace and parent.
     */
    override suspend fun addScheduledIncome(id: String, scheduledIncome: ScheduledRecurringTransaction) {
        val recurringObjectId = BsonObjectId(id)
        realmDb.write {
            val parentRecurring = query<RecurringIncomeTransactionDb>(
                "_id == $0",
                recurringObjectId
            ).first().find()
            // The owning workspace is reached through the recurring transaction's backlink
            val workspaceOwnerId =
                parentRecurring?.parentWorkspace?.firstOrNull()?.id

            val workspace = query<Workspace>(
                "_id == $0",
                workspaceOwnerId
            ).first().find()

            val mappedRecurring = ScheduledRecurringDbMapper.toScheduledRecurringIncomeDb(
                scheduled = scheduledIncome,
                ownerId = workspace?.ownerId
            ).apply {
                val selectedWallet = query<Wallet>(
                    "_id == $0",
                    BsonObjectId(scheduledIncome.wallet!!.id)
                ).first().find()
                this.wallet = selectedWallet

                val categoryIds = scheduledIncome.categories.map { BsonObjectId(it.toString()) }

                val selectedCategories = query<IncomeCategoryDb>(
                    "_id IN $0",
                    categoryIds
                ).find()

                this.categories = selectedCategories.toRealmList()
            }
            workspace?.scheduledRecurringIncomes?.add(mappedRecurring)
            parentRecurring?.scheduledRecurringIncomes?.add(mappedRecurring)
        }
    }

    /**
     * Removes only the scheduled occurrences linked to this recurring income. The recurring income
     * itself is left in place.
     */
    override suspend fun deleteScheduledIncomesByRecurring(id: String) {
        val recurringObjectId = BsonObjectId(id)
        realmDb.write {
            val recurringIncomes = query<ScheduledRecurringIncomeDb>(
                "parentRecurring._id == $0",
                recurringObjectId
            ).find()

            delete(recurringIncomes)
        }
    }

    /**
     * Picks the occurrence with the highest epoch day from the recurring income's own list,
     * treating a null date as 0. For example, dates 19700, null and 19705 yield 19705. It returns
     * null when the recurring income is missing or has no occurrences.
     */
    override suspend fun getLatestScheduledIncome(recurring: RecurringIncomeTransaction): ScheduledRecurringIncomeTransaction? {
        return realmDb.query<RecurringIncomeTransactionDb>(
            "_id == $0",
            BsonObjectId(recurring.id)
        )
            .first()
            .find()?.scheduledRecurringIncomes
            ?.maxByOrNull { it.date ?: 0 }
            ?.let { ScheduledRecurringIncomeMapper.toScheduledRecurringIncome(
                realmModel = it,
                context = context
            ) }
    }

    /**
     * The search is strictly after the given day and covers all scheduled incomes, without a
     * workspace or recurring filter. The earliest match wins: for day 19700 with records at 19700,
     * 19703 and 19710, it returns 19703.
     */
    override suspend fun getNextScheduledIncome(date: LocalDate): ScheduledRecurringIncomeTransaction? {
        return realmDb.query<ScheduledRecurringIncomeDb>(
            "date > $0",
            date.toEpochDay()
        )
            .find()
            .minByOrNull { it.date ?: 0 }
            ?.let { ScheduledRecurringIncomeMapper.toScheduledRecurringIncome(
                realmModel = it,
                context = context
            ) }
    }

    /**
     * Both window ends are inclusive and become epoch days once, when the flow is built. A later
     * change to datesWindow does not affect an existing flow.
     */
    override fun observeIncomesWithinWindow(
        workspaceId: String,
        datesWindow: DatesWindow
    ): Flow<List<ScheduledRecurringIncomeTransaction>> {
        // The workspace id is parsed eagerly, so a malformed id fails when this method is called
        // rather than when the flow is collected.
        val workspaceObjectId = BsonObjectId(workspaceId)
        val startEpoch = datesWindow.startDateInclusive.toEpochDay()
        val endEpoch = datesWindow.endDateInclusive.toEpochDay()

        // filterNotNull removes null emissions from the workspace query flow. A new value arrives
        // whenever the workspace object changes.
        val workspaceChanges = realmDb.query<Workspace>(
            "_id == $0",
            workspaceObjectId
        )
            .first()
            .asFlow()
            .filterNotNull()

        // Each workspace emission replaces the previous inner flow
        return UnwrapFlow(workspaceChanges)
            .filterNotNull()
            .transformLatest(DateRangeQueryLambda(startEpoch, endEpoch, this))
    }
}
