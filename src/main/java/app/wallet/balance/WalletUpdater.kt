package app.wallet.balance

import fb.WalletRepository
import gb.WalletUpdate
import Ua.UserSettingsRepository

class WalletUpdater(
    private val userSettingsRepository: UserSettingsRepository,
    private val walletsRepository: WalletRepository,
) {

    suspend fun updateWallet(walletUpdate: WalletUpdate) {
        walletsRepository.saveWallet(
            walletUpdate = walletUpdate,
            workspaceId = userSettingsRepository.selectedWorkspaceId.value!!
        )
    }

}
