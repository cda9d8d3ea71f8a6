package app.recurring3

import android.content.Context

import app.dates.DatesWindow

import app.mapper.scheduled.ScheduledRecurringDbMapper

import app.mapper.scheduled.ScheduledRecurringExpenseMapper

import app.recurring.RecurringExpenseTransaction

import app.transaction.mapper.domainToTransactionAmount

import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringExpenseDb
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace

import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmUUID

import java.time.LocalDate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

import scheduled.transaction.ScheduledRecurringTransaction

import scheduledexpense.ScheduledRecurringExpense

import scheduledrepository.ScheduledRecurringExpenseRepository

class ScheduledTransactionRealmRepository(
    private val realmDb: Realm,
    internal val context: Context
) : ScheduledRecurringExpenseRepository {

    override fun observeWorkspaceScheduledTransactions(
        workspaceId: String,
        datesWindow: DatesWindow
    ): Flow<List<ScheduledRecurringTransaction>> {
        val workspaceUuid = RealmUUID.from(workspaceId)
        val startEpochDay = datesWindow.startDateInclusive.toEpochDay()
        val endEpochDay = datesWindow.endDateInclusive.toEpochDay()
        val workspaceFlow = realmDb.query<Workspace>("_id == $0", workspaceUuid)
            .first()
            .asFlow()
            .distinctUntilChanged()
        return PassThroughFlow(workspaceFlow)
            .distinctUntilChanged()
            .transformLatest(DateRangeQuery(startEpochDay, endEpochDay, this))
    }

    override fun observeScheduledTransaction(scheduledTransactionId: String): Flow<ScheduledRecurringTransaction> {
        return realmDb.query<ScheduledRecurringExpenseDb>(
            "_id == $0",
            RealmUUID.from(scheduledTransactionId)
        )
            .first()
            .asFlow()
            .map { it.obj }
            .distinctUntilChanged()
            .map {
                ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(
                    scheduledRecurringExpenseDb = it,
                    context = context
                )
            }
    }

    override fun observeByRecurringId(recurringTransactionId: String): Flow<List<ScheduledRecurringTransaction>> {
        val scheduled = realmDb.query<ScheduledRecurringExpenseDb>(
            "parentRecurring._id == $0",
            RealmUUID.from(recurringTransactionId)
        )
            .find()
            .asFlow()
        return ExpenseMappingFlow(scheduled, this)
    }

    override fun getFilteredScheduledTransactions(
        datesWindow: DatesWindow,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<ScheduledRecurringTransaction>> {
        val startEpochDay = datesWindow.startDateInclusive.toEpochDay()
        val endEpochDay = datesWindow.endDateInclusive.toEpochDay()
        val walletUuids = walletsId.map { RealmUUID.from(it) }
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

    override suspend fun getScheduledByDate(date: LocalDate): List<ScheduledRecurringTransaction> {
        val scheduled = realmDb.query<ScheduledRecurringExpenseDb>("date == $0", date.toEpochDay())
            .find()

        return scheduled.toList().map { scheduledRecurringTransactionDb ->
            ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(
                scheduledRecurringExpenseDb = scheduledRecurringTransactionDb,
                context = context
            )
        }
    }

    override suspend fun getScheduledUpTo(date: LocalDate): List<ScheduledRecurringTransaction> {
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

    override suspend fun getNextScheduled(date: LocalDate): ScheduledRecurringTransaction? {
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

    override suspend fun updateScheduledTransaction(transaction: ScheduledRecurringExpense) {
        val scheduledUuid = RealmUUID.from(transaction.scheduleId!!)
        realmDb.write {
            val scheduled = query<ScheduledRecurringExpenseDb>("_id == $0", scheduledUuid).first().find()
            val walletDb = query<Wallet>("_id == $0", RealmUUID.from(transaction.wallet!!.id)).first().find()
            val categoryUuids = transaction.categories.map { RealmUUID.from(it) }
            val expenseCategories = query<ExpenseCategoryDb>("_id IN $0", categoryUuids).find()
            scheduled?.apply {
                description = transaction.description
                amount = domainToTransactionAmount(transaction.amount)
                date = transaction.date.toEpochDay()
                wallet = walletDb
                categories = expenseCategories.toRealmList()
                state = transaction.state.name
            }
        }
    }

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

    override suspend fun addScheduledTransaction(
        recurringId: String,
        transaction: ScheduledRecurringExpense
    ) {
        val recurringUuid = RealmUUID.from(recurringId)
        realmDb.write {
            val recurring = query<RecurringExpenseTransactionDb>("_id == $0", recurringUuid).first().find()
            // The recurring transaction's workspace is reached through its backlinks
            val workspaceUuid = recurring?.workspaces?.firstOrNull()?._id
            val workspace = query<Workspace>("_id == $0", workspaceUuid).first().find()
            val scheduled = ScheduledRecurringDbMapper.toScheduledRecurringExpenseDb(
                transaction,
                workspace?.currency
            )
            val walletDb = query<Wallet>("_id == $0", RealmUUID.from(transaction.wallet!!.id)).first().find()
            val categoryUuids = transaction.categories.map { RealmUUID.from(it) }
            val expenseCategories = query<ExpenseCategoryDb>("_id IN $0", categoryUuids).find()
            scheduled.wallet = walletDb
            scheduled.categories = expenseCategories.toRealmList()
            workspace?.scheduledTransactions?.add(scheduled)
            recurring?.scheduledTransactions?.add(scheduled)
        }
    }

    override suspend fun addScheduledTransactions(
        recurringId: String,
        list: List<ScheduledRecurringExpense>
    ) {
        val recurringUuid = RealmUUID.from(recurringId)
        realmDb.write {
            val recurring = query<RecurringExpenseTransactionDb>("_id == $0", recurringUuid).first().find()
            // The recurring transaction's workspace is reached through its backlinks
            val workspaceUuid = recurring?.workspaces?.firstOrNull()?._id
            val workspace = query<Workspace>("_id == $0", workspaceUuid).first().find()
            val scheduledList = list.map { transaction ->
                val scheduled = ScheduledRecurringDbMapper.toScheduledRecurringExpenseDb(
                    transaction,
                    workspace?.currency
                )
                val walletDb = query<Wallet>("_id == $0", RealmUUID.from(transaction.wallet!!.id)).first().find()
                val categoryUuids = transaction.categories.map { RealmUUID.from(it) }
                val expenseCategories = query<ExpenseCategoryDb>("_id IN $0", categoryUuids).find()
                scheduled.wallet = walletDb
                scheduled.categories = expenseCategories.toRealmList()
                scheduled
            }.toRealmList()
            workspace?.scheduledTransactions?.addAll(scheduledList)
            recurring?.scheduledTransactions?.addAll(scheduledList)
        }
    }

    override suspend fun getLatestByRecurring(recurring: RecurringExpenseTransaction): ScheduledRecurringTransaction? {
        return realmDb.query<RecurringExpenseTransactionDb>(
            "_id == $0",
            RealmUUID.from(recurring.id)
        )
            .first()
            .find()
            ?.scheduledTransactions
            ?.maxByOrNull { it.date ?: 0L }
            ?.let { ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(it, context) }
    }

    override suspend fun deleteScheduledTransaction(scheduledTransactionId: String) {
        val scheduledUuid = RealmUUID.from(scheduledTransactionId)
        realmDb.write {
            delete(query<ScheduledRecurringExpenseDb>("_id == $0", scheduledUuid).first())
        }
    }

    override suspend fun deleteByRecurringId(recurringId: String) {
        val recurringUuid = RealmUUID.from(recurringId)
        realmDb.write {
            delete(query<ScheduledRecurringExpenseDb>("parentRecurring._id == $0", recurringUuid).find())
        }
    }
}
