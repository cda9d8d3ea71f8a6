package db

import app.common.EntityId
import app.common.ResourceIcons
import app.common.create

import android.content.Context

import mapper.WalletFactory
import mapper.WalletMapper

import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.OpeningBalanceDb
import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace

import app.wallet.Wallet2

import home.setup.WalletInfo

import repository.WalletRepository

import params.WalletCreateParams

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.Sort

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Implementación de [WalletRepository] respaldada por Realm.
 *
 * ## Flujo de conversión de datos
 *
 * ```
 * Realm Results / RealmObject  →  Wallet (@RealmObject)  →  Wallet2
 *               (lectura)                  (capa de datos)         (dominio)
 *
 * WalletCreateParams  →  Wallet (@RealmObject)  →  Realm.write {}
 *                   (formulario)            (capa de datos)            (escritura)
 * ```
 *
 * ## Gestión de estado reactivo
 *
 * Las consultas ([observeAllWallets]) se convierten a flujos de Kotlin mediante
 * `.asFlow()`, que vuelven a emitir cuando una escritura en Realm modifica los
 * resultados observados.
 *
 * @param context Contexto usado para convertir y crear wallets.
 * @param realm Instancia de [Realm] que expone las colecciones locales.
 * @see Wallet
 * @see Wallet2
 */
class RealmWalletDataSource(
    private val context: Context,
    private val realm: Realm,
) : WalletRepository  {

    override fun observeWalletById(walletId: String): Flow<Wallet2?> {
        val id = EntityId.create(walletId)
        return realm.query<Wallet>("id == $0", id)
            .first()
            .asFlow()
            .map { change ->
                change.obj?.let { WalletMapper.toDomain(it, context) }
            }
    }

    override fun observeAllWallets(): Flow<List<Wallet2>> {
        return realm
            .query<Wallet>("TRUEPREDICATE")
            .asFlow()
            .map { results -> results.list.map { WalletMapper.toDomain(it, context) } }
    }

    override fun observeWalletsByWorkspace(parentWorkspaceDisplayId:String): Flow<List<Wallet2>> {
        val id = EntityId.create(parentWorkspaceDisplayId)
        return realm
            .query<Wallet>("parentWorkspace._id == $0", id)
            .sort("name", Sort.ASCENDING)
            .asFlow()
            .map { results -> results.list.map { WalletMapper.toDomain(it, context) } }
    }

    override suspend fun createWallet(params: WalletCreateParams,workspaceDisplayId:String): String {
        val workspaceObjectId = EntityId.create(workspaceDisplayId)
        val realmId = realm.write {
            val parentWorkspace = query<Workspace>("_id == $0", workspaceObjectId).first().find()
            val wallet = WalletFactory.create(params, context,parentWorkspace?.id?.toHexString())
            parentWorkspace?.wallets?.add(wallet)
            wallet.id.toHexString()
        }
        return realmId
    }
    override suspend fun createDefaultWallet(params: WalletCreateParams) {
        val workspaceId = realm.query<UserSettings>().first().find()?.workspaceId
        val workspace = realm.query<Workspace>("_id == $0",workspaceId).first().find()?.id?.toHexString()
        val wallet = WalletFactory.create(params, context,workspace)
        realm.write { upsertWallet(wallet) }
    }

    override suspend fun saveWallet(walletUpdate: WalletInfo, workspaceId: String) {
        val walletId = walletUpdate.id
        if (walletId == null) {
            createWallet(WalletCreateParams(walletUpdate.name, walletUpdate.currency, walletUpdate.iconRes), workspaceId)
            return
        }
        val icon = ResourceIcons.getIconName(context, walletUpdate.iconRes)
        realm.write {
            query<Wallet>("_id == $0", EntityId.create(walletId)).first().find()?.apply {
                name = walletUpdate.name
                currencyCode = walletUpdate.currency
                this.icon = icon
            }
        }
    }

    override suspend fun deleteWallet(walletId: String) {
        val id = EntityId.create(walletId)

        realm.write {
            deleteWalletInTransaction(id)
        }
    }

    override fun observeWalletCount(): Flow<Long> {
        return realm.query<Wallet>("TRUEPREDICATE")
            .count()
            .asFlow()
    }

    override fun observeWalletsByIds(ids: List<String>): Flow<List<Wallet2>> {
        val walletIds = ids.map { EntityId.create(it) }
        return realm.query<Wallet>("_id IN $0", walletIds)
            .find()
            .asFlow()
            .map { results -> results.list.map { WalletMapper.toDomain(it, context) } }
    }


    // ── Helpers internos ──────────────────────────────────────────────────────

    /**
     * Operación de bajo nivel para insertar o actualizar una wallet.
     *
     * Con [UpdatePolicy.ALL] se reemplaza la wallet existente que tenga la misma
     * clave primaria.
     */
    private fun MutableRealm.upsertWallet(wallet: Wallet) = copyToRealm(wallet, UpdatePolicy.ALL)

    /**
     * Borra la wallet junto con sus gastos, ingresos y saldos iniciales.
     */
    private fun MutableRealm.deleteWalletInTransaction(walletKey: EntityId) {
        val wallet = query<Wallet>("id == $0", walletKey).first()
        val expenses = query<ExpenseTransactionDb>("wallet.id == $0", walletKey).find()
        val incomes = query<IncomeTransactionDb>("wallet.id == $0", walletKey).find()
        val openingBalances = query<OpeningBalanceDb>("wallet.id == $0", walletKey).find()

        delete(expenses)
        delete(incomes)
        delete(openingBalances)
        delete(wallet)
    }
}
