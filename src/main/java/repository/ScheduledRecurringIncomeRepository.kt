/*
 * Declares the same kinds of calls as the scheduled expense storage, but for incomes and under
 * different names: flows by window, id and recurring id, date queries, and state updates, inserts
 * and deletes.
 */
package repository

import app.dates.DatesWindow
import app.recurring.RecurringIncomeTransaction
import budget.scheduled.ScheduledRecurringIncomeTransaction
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import kotlinx.coroutines.flow.Flow
import scheduled.transaction.ScheduledRecurringTransactionSaver
import java.time.LocalDate

/** The dates on which the recurring incomes are to be turned into incomes. */
interface ScheduledRecurringIncomeRepository {
    fun observeIncomesWithinWindow(workspaceId: String, datesWindow: DatesWindow): Flow<List<ScheduledRecurringIncomeTransaction>>

    fun observeScheduledIncome(scheduledTransactionId: String): Flow<ScheduledRecurringIncomeTransaction>

    fun observeScheduledIncomesByRecurring(recurringTransactionId: String): Flow<List<ScheduledRecurringIncomeTransaction>>

    /**
     * GetScheduledTransactionsAtDate pairs these results with the expense repository's
     * getScheduledByDate and places them after the expenses.
     */
    suspend fun getScheduledIncomesOn(date: LocalDate): List<ScheduledRecurringIncomeTransaction>

    /**
     * GetScheduledTransactionUpToDate merges these results with the expenses' getScheduledUpTo
     * results before sorting everything by date.
     */
    suspend fun getScheduledIncomesUpTo(date: LocalDate): List<ScheduledRecurringIncomeTransaction>

    suspend fun getNextScheduledIncome(date: LocalDate): ScheduledRecurringIncomeTransaction?

    suspend fun createScheduledIncome(scheduledIncome: ScheduledRecurringTransactionSaver)

    suspend fun updateScheduledState(id: String, state: ScheduledTransactionState)

    suspend fun addScheduledIncome(id: String, scheduledIncome: ScheduledRecurringTransactionSaver)

    suspend fun addScheduledIncomes(recurringId: String, list: List<ScheduledRecurringTransactionSaver>)

    suspend fun getLatestScheduledIncome(recurring: RecurringIncomeTransaction): ScheduledRecurringIncomeTransaction?

    suspend fun deleteScheduledIncome(id: String)

    suspend fun deleteScheduledIncomesByRecurring(id: String)
}
