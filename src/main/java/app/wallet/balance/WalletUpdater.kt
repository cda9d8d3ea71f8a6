/*
 * Saves a wallet change into whichever workspace is currently selected.
 */
package app.wallet.balance

import repository.WalletRepository
import home.setup.WalletInfo as WalletUpdate
import settings.UserSettingsRepository

class WalletUpdater(
    private val userSettingsRepository: UserSettingsRepository,
    private val walletsRepository: WalletRepository,
) {

    /**
     * A workspace must be selected first; a null selected id makes the !! throw
     * NullPointerException before anything is saved.
     */
    suspend fun updateWallet(walletUpdate: WalletUpdate) {
        walletsRepository.saveWallet(
            walletUpdate = walletUpdate,
            workspaceId = userSettingsRepository.selectedWorkspaceId.value!!
        )
    }

}
