package app.wallets.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.wallet.balance.UserWalletsProvider
import billing.Plan
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import wallet.WalletUi

/** The wallets of the selected workspace, each with its balance; a wallet can be added while the plan allows more. */
class WalletsViewModel(
    userWalletsProvider: UserWalletsProvider,
    premiumPlan: Flow<Plan>,
) : ViewModel() {

    val wallets: StateFlow<List<WalletUi>?> = userWalletsProvider.observeUserWallets()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    val canAddWallet: StateFlow<Boolean> = premiumPlan.map { it.canSaveMoreWallets() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)
}
