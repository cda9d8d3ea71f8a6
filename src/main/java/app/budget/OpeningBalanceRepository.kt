/*
 * Reads and writes opening balances in Realm, keyed by wallet and workspace ids given as strings
 * and turned into EntityId values. Observers get Realm change flows mapped to domain
 * OpeningBalance objects through the stored Context. Saving and updating run inside realm.write,
 * using private MutableRealm extensions that look up the related workspace, wallet or existing
 * record in the same transaction.
 */
package app.budget

import android.content.Context
import app.common.EntityId
import app.common.create
import io.realm.kotlin.MutableRealm
import database.RealmDatabase
import io.realm.kotlin.ext.asFlow
import io.realm.kotlin.ext.query
import app.common.AppHolder
import app.transactions.OpeningBalance
import app.transaction.mapper.toOpeningBalance
import app.budget.repository.OpeningBalanceDataSource
import com.velreto.valdato.transaction.data.local.db.model.transactions.OpeningBalanceDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import model.saver.OpeningBalanceSaver
import money.decimal.toUnscaledLong
import transaction.mapping.toOpeningBalanceDb

class OpeningBalanceRepository(
    internal val context: Context,
    private val realm: RealmDatabase,
    
) : OpeningBalanceDataSource {
    override fun observeOpeningBalance(walletId: String): Flow<OpeningBalance?> {
        val walletIdEntity = EntityId.create(walletId)
        // The first() query tracks a single object, so the flow emits null while no opening
        // balance exists for the wallet and the mapped value once one does.
        return realm.query<OpeningBalanceDb>(
            "wallet.id == $0",
            walletIdEntity
        ).first()
            .asFlow()
            .map { change -> change.obj?.toOpeningBalance(context) }
    }

    override suspend fun saveOpeningBalance(
        openingBalanceSaver: OpeningBalanceSaver,
        workspaceId: String
    ) {
        val workspaceIdEntity = EntityId.create(workspaceId)
        val walletIdEntity = EntityId.create(openingBalanceSaver.walletId)
        // Creation runs inside one write transaction, so the workspace and wallet lookups and the
        // insert see the same database state.
        realm.write {
            this.createOpeningBalance(
                workspaceIdEntity,
                walletIdEntity,
                openingBalanceSaver,
            )
        }
    }

    override fun observeOpeningBalances(
        walletId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<OpeningBalance>> {
        val walletIdEntity = EntityId.create(walletId)
        // Dates are stored as epoch days and BETWEEN includes both ends, so start day 19000 and
        // end day 19030 return records on either boundary day too.
        return realm.query<OpeningBalanceDb>(
            "wallet.id == $0 AND date BETWEEN {$1, $2}",
            walletIdEntity, startDate.toEpochDay(), endDate.toEpochDay()
        ).find()
            .asFlow()
            .map { change -> change.list.map { it.toOpeningBalance(context) } }
    }

    override suspend fun updateOpeningBalance(amount: BigDecimal, walletId: String) {
        val walletIdEntity = EntityId.create(walletId)
        realm.write { this.updateOpeningBalanceAmount(walletIdEntity, amount) }
    }

    /**
     * The new record is linked to the wallet and stored by appending it to the workspace's
     * openingBalances list, and it is returned from the write block.
     */
    private fun MutableRealm.createOpeningBalance(
        workspaceId: EntityId,
        walletId: EntityId,
        openingBalanceSaver: OpeningBalanceSaver
    ): OpeningBalanceDb {
        val workspace = query<Workspace>("_id == $0", workspaceId).first().find()
        val wallet = query<Wallet>("_id == $0", walletId).first().find()
        val openingBalance =
            openingBalanceSaver.toOpeningBalanceDb(AppHolder.app.currentUser?.id)
        openingBalance.wallet = wallet
        workspace?.openingBalances?.add(openingBalance)
        return openingBalance
    }
    /**
     * Only the first opening balance found for the wallet is changed. When none exists, nothing is
     * written and null is returned.
     */
    private fun MutableRealm.updateOpeningBalanceAmount(
        walletId: EntityId,
        amount: BigDecimal
    ): OpeningBalanceDb? {
        val openingBalance =
            query<OpeningBalanceDb>("wallet._id == $0", walletId)
                .first().find()
        // HALF_EVEN rounds ties to the even digit: 12.345 at 2 digits becomes 12.34 and 12.355
        // becomes 12.36. The scale falls back to 4 only when no record was found.
        val valueScaled =
            amount.setScale(
                openingBalance?.decimalDigitsCurrency ?: 4,
                RoundingMode.HALF_EVEN
            )
        openingBalance?.amount = valueScaled.toUnscaledLong()
        return openingBalance
    }
}
