/*
 * Declares storing, updating, observing and deleting recurring incomes. Insert and update take a
 * RecurringExpenseInput and return the saved RecurringTransaction.
 */
package domain

import app.recurring.RecurringTransaction
import app.recurring.input.RecurringExpenseInput
import kotlinx.coroutines.flow.Flow
import workspace.Workspace2

/** The recurring incomes kept in Realm, each in its workspace. */
interface RecurringIncomeRepository {
    suspend fun insertRecurringIncome(workspaceId: String, input: RecurringExpenseInput): RecurringTransaction

    suspend fun updateRecurringIncome(input: RecurringExpenseInput): RecurringTransaction

    fun observeRecurringIncomesByWorkspace(workspaceId: String): Flow<List<RecurringTransaction>>

    fun observeRecurringIncome(transactionId: String): Flow<RecurringTransaction?>

    /**
     * The workspace may come back null.
     */
    suspend fun getWorkspaceOfIncome(id: String): Workspace2?

    suspend fun deleteRecurringIncome(id: String)
}
