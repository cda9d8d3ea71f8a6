/*
 * Saves an expense into the currently selected workspace. When the saver carries an id, the stored
 * expense with that id is deleted first, so editing is delete-then-save.
 */
package inserttransaction

import app.transactions.ExpenseTransactionRepository
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import model.saver.TransactionSaver
import settings.UserSettingsRepository

class InsertExpense(
    private val userSettingsRepository: UserSettingsRepository,
    private val expenseTransactionRepository: ExpenseTransactionRepository,
) {
    suspend operator fun invoke(transaction: TransactionSaver) {
        // Suspends until a workspace is selected and uses only that first non-null value.
        val workspaceId = userSettingsRepository.selectedWorkspaceId.filterNotNull().first()
        // An edited expense replaces the stored one
        transaction.id?.let { expenseTransactionRepository.deleteExpense(it) }
        expenseTransactionRepository.saveExpense(transaction, workspaceId)
    }
}
