/*
 * Saves a transfer into the currently selected workspace; unlike the expense and income inserts,
 * no delete step runs here.
 */
package inserttransaction

import app.transactions.TransferTransactionRepository
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import model.saver.TransferTransactionSaver
import settings.UserSettingsRepository

class InsertTransfer(
    private val userSettingsRepository: UserSettingsRepository,
    private val transferTransactionRepository: TransferTransactionRepository,
) {
    suspend operator fun invoke(transaction: TransferTransactionSaver) {
        // Suspends until a workspace is selected, then uses that first non-null id.
        val workspaceId = userSettingsRepository.selectedWorkspaceId.filterNotNull().first()
        transferTransactionRepository.saveTransfer(transaction, workspaceId)
    }
}
