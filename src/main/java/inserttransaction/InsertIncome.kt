/*
 * Saves an income into the currently selected workspace. A saver with an id first deletes the
 * stored income, so editing is delete-then-save.
 */
package inserttransaction

import app.transactions.IncomeRepository
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import model.saver.TransactionSaver
import settings.UserSettingsRepository

class InsertIncome(
    private val userSettingsRepository: UserSettingsRepository,
    private val incomeRepository: IncomeRepository,
) {
    suspend fun insert(transaction: TransactionSaver) {
        // Suspends until a workspace is selected and takes only its first non-null id.
        val workspaceId = userSettingsRepository.selectedWorkspaceId.filterNotNull().first()
        // An edited income replaces the stored one
        transaction.id?.let { incomeRepository.deleteIncome(it) }
        incomeRepository.saveIncome(transaction, workspaceId)
    }
}
