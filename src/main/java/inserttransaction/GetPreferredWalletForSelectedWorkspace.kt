/*
 * Follows the selected workspace and emits the id of its first wallet, or null when it has none.
 * It emits again whenever the selection or that workspace's wallet list changes.
 */
package inserttransaction

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import repository.WalletRepository
import settings.UserSettingsRepository

// The preferred wallet is the workspace's default one, the first of its wallets
class GetPreferredWalletForSelectedWorkspace(
    private val userSettingsRepository: UserSettingsRepository,
    private val walletRepository: WalletRepository,
) {
    /**
     * flatMapLatest drops the previous workspace's wallet flow when the selection changes, and
     * null selections are skipped rather than emitted.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun get(): Flow<String?> =
        userSettingsRepository.selectedWorkspaceId.filterNotNull()
            .flatMapLatest { walletRepository.observeWalletsByWorkspace(it) }
            .map { wallets -> wallets.firstOrNull()?.id }
}
