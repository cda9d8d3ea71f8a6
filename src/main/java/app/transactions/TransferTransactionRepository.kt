/*
 * Store for transfers: observe one by id as a nullable Flow, save one under a workspace id, and
 * reload one by id.
 */
package app.transactions

import kotlinx.coroutines.flow.Flow
import model.saver.TransferTransactionSaver

interface TransferTransactionRepository {

    fun observeTransfer(transferId: String): Flow<TransferTransaction?>

    suspend fun saveTransfer(transaction: TransferTransactionSaver, workspaceId: String)

    suspend fun reloadTransfer(transferId: String)
}
