/*
 * Keeps transfer transactions in a Realm database and maps them to domain transfers through the
 * injected mapper. Observing follows one record by its id. Saving runs in one write transaction:
 * it removes any earlier copy, builds a new record, links its wallets and attaches it to the
 * workspace. String ids become database ids through EntityId.create before every query.
 */
package transactions

import app.common.EntityId
import app.common.create
import app.transaction.mapper.TransferTransactionMapper
import app.transactions.TransferTransaction
import app.transactions.TransferTransactionRepository
import com.velreto.valdato.transaction.data.local.db.model.transactions.TransferTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import model.saver.TransferTransactionSaver
import transaction.mapping.toTransferTransactionDb

internal class RealmTransferTransactionRepository(
    private val realmDb: Realm,
    private val transactionMapper: TransferTransactionMapper,
) : TransferTransactionRepository {

    override fun observeTransfer(transferId: String): Flow<TransferTransaction?> {
        // Emits the mapped transfer each time the matching record changes, and null while no
        // record has this id or after it is deleted.
        return realmDb
            .query<TransferTransactionDb>("_id == $0", EntityId.create(transferId))
            .first()
            .asFlow()
            .map { change -> change.obj?.let { with(transactionMapper) { it.toTransferDomain() } } }
    }

    override suspend fun saveTransfer(transaction: TransferTransactionSaver, workspaceId: String) {
        realmDb.write {
            // An edited transfer replaces the stored one
            transaction.id?.let { id ->
                query<TransferTransactionDb>("_id == $0", EntityId.create(id)).first().find()?.let { delete(it) }
            }
            // A missing workspace leaves the owner id null, and the new record is then added to no
            // workspace list.
            val workspace = query<Workspace>("_id == $0", EntityId.create(workspaceId)).first().find()
            val transfer = transaction.toTransferTransactionDb(workspace?.ownerId)
            // A null wallet id, or an id with no stored wallet, leaves that side of the transfer
            // unset.
            transfer.walletFrom = transaction.walletFromId?.let {
                query<Wallet>("_id == $0", EntityId.create(it)).first().find()
            }
            transfer.walletTo = transaction.walletToId?.let {
                query<Wallet>("_id == $0", EntityId.create(it)).first().find()
            }
            workspace?.transferTransactions?.add(transfer)
        }
    }

    override suspend fun reloadTransfer(transferId: String) {
        realmDb.write {
            // Deletes the stored record with this id; if none exists, the write changes nothing.
            query<TransferTransactionDb>("_id == $0", EntityId.create(transferId)).first().find()?.let { delete(it) }
        }
    }
}
