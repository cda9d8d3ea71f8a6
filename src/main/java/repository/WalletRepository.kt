/*
 * Declares wallet storage. Flows watch one wallet, all wallets, a workspace's wallets, the wallet
 * count or a set of ids, and suspend calls create, save and delete wallets.
 */
package repository

import app.wallet.Wallet2
import home.setup.WalletInfo
import kotlinx.coroutines.flow.Flow
import params.WalletCreateParams

interface WalletRepository {
    fun observeWalletById(walletId: String): Flow<Wallet2?>

    fun observeAllWallets(): Flow<List<Wallet2>>

    fun observeWalletsByWorkspace(parentWorkspaceDisplayId: String): Flow<List<Wallet2>>

    suspend fun createWallet(params: WalletCreateParams, workspaceDisplayId: String): String

    suspend fun createDefaultWallet(params: WalletCreateParams)

    suspend fun saveWallet(walletUpdate: WalletInfo, workspaceId: String)

    suspend fun deleteWallet(walletId: String)

    fun observeWalletCount(): Flow<Long>

    fun observeWalletsByIds(ids: List<String>): Flow<List<Wallet2>>
}
