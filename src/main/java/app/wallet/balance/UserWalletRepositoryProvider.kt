/*
 * Streams the wallets of the selected workspace, following the selection as it changes and
 * emitting nothing while no workspace is selected.
 */
package app.wallet.balance

import app.wallet.Wallet2
import repository.WalletRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import settings.UserSettingsRepository

class UserWalletRepositoryProvider(
    private val userSettingsRepository: UserSettingsRepository,
    private val walletRepository: WalletRepository,
) {

    fun observeWallets(): Flow<List<Wallet2>> {
        // Null ids are skipped, and each new id cancels the previous workspace's wallet stream, so
        // only the current workspace's lists come through.
        return userSettingsRepository.selectedWorkspaceId.filterNotNull()
            .flatMapLatest { workspaceId ->
                walletRepository.observeWalletsByWorkspace(workspaceId)
            }
    }

}
