/*
 * Declares storage for scheduled recurring expenses. Flows watch them by workspace and date
 * window, by id or by recurring transaction, and suspend queries and writes work by date, id or
 * recurring id.
 */
package repository

import app.dates.DatesWindow
import app.recurring.RecurringExpenseTransaction
import budget.scheduled.ScheduledRecurringExpenseTransaction
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import kotlinx.coroutines.flow.Flow
import scheduled.transaction.ScheduledRecurringTransactionSaver
import java.time.LocalDate

/** The dates on which the recurring expenses are to be turned into expenses. */
interface ScheduledRecurringExpenseRepository {
    fun observeWorkspaceScheduledTransactions(workspaceId: String, datesWindow: DatesWindow): Flow<List<ScheduledRecurringExpenseTransaction>>

    fun observeScheduledTransaction(scheduledTransactionId: String): Flow<ScheduledRecurringExpenseTransaction>

    fun observeByRecurringId(recurringTransactionId: String): Flow<List<ScheduledRecurringExpenseTransaction>>

    fun getFilteredScheduledTransactions(
        datesWindow: DatesWindow,
        walletsId: List<String>,
        categoriesId: List<String>,
    ): Flow<List<ScheduledRecurringExpenseTransaction>>

    /**
     * GetScheduledTransactionsAtDate reads this and appends the same date's incomes after these
     * results.
     */
    suspend fun getScheduledByDate(date: LocalDate): List<ScheduledRecurringExpenseTransaction>

    /**
     * GetScheduledTransactionUpToDate merges these results with the incomes up to the same date
     * and sorts the combined list by date.
     */
    suspend fun getScheduledUpTo(date: LocalDate): List<ScheduledRecurringExpenseTransaction>

    suspend fun getNextScheduled(date: LocalDate): ScheduledRecurringExpenseTransaction?

    suspend fun updateScheduledTransaction(transaction: ScheduledRecurringTransactionSaver)

    suspend fun updateState(scheduledTransactionId: String, state: ScheduledTransactionState)

    suspend fun addScheduledTransaction(recurringId: String, transaction: ScheduledRecurringTransactionSaver)

    suspend fun addScheduledTransactions(recurringId: String, list: List<ScheduledRecurringTransactionSaver>)

    /**
     * Takes the whole recurring expense rather than just its id, unlike the observe and delete
     * calls.
     */
    suspend fun getLatestByRecurring(recurring: RecurringExpenseTransaction): ScheduledRecurringExpenseTransaction?

    suspend fun deleteScheduledTransaction(scheduledTransactionId: String)

    suspend fun deleteByRecurringId(recurringId: String)
}
