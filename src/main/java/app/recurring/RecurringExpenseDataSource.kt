/*
 * Declares the operations on recurring expenses: add one into a workspace, update one from input,
 * observe all of a workspace or one by id, find the owning workspace (null when there is none),
 * and delete.
 */
package app.recurring

import app.recurring.input.RecurringExpenseInput
import kotlinx.coroutines.flow.Flow
import workspace.Workspace2

/** The recurring expenses kept in Realm, each in its workspace. */
interface RecurringExpenseDataSource {
    suspend fun addRecurringExpense(workspaceId: String, recurringExpenseInput: RecurringExpenseInput): RecurringExpenseTransaction

    suspend fun updateRecurringExpense(recurringExpenseInput: RecurringExpenseInput): RecurringExpenseTransaction

    fun observeRecurringExpenses(workspaceId: String): Flow<List<RecurringExpenseTransaction>>

    fun observeRecurringExpense(transactionId: String): Flow<RecurringExpenseTransaction>

    suspend fun getWorkspaceOfRecurringExpense(recurringTransactionId: String): Workspace2?

    suspend fun deleteRecurringExpense(recurringTransactionId: String)
}
