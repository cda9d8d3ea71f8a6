/*
 * Builds a live list of wallet UI items for the selected workspace, in a chain of three streams.
 * The selected id picks a wallet stream. Each wallet list picks a balance stream for exactly those
 * ids. Each balance update is then merged onto the wallets. A new value at any stage cancels the
 * downstream work started for the older one.
 */
package app.wallet.balance

import app.common.CurrencyDigits
import app.money.AmountInfo
import wallet.WalletUi
import repository.WalletRepository
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import settings.UserSettingsRepository
import balance.WalletBalance as BalanceAmounts
import app.wallet.balance.WalletFinalBalanceRepository

class UserWalletsProvider(
    private val userSettingsRepository: UserSettingsRepository,
    private val walletRepository: WalletRepository,
    private val walletFinalBalanceRepository: WalletFinalBalanceRepository
) {

    /**
     * Output order follows the wallet list, not the balance map.
     */
    fun observeUserWallets(): Flow<List<WalletUi>> =
        userSettingsRepository.selectedWorkspaceId.filterNotNull()
            .flatMapLatest { walletRepository.observeWalletsByWorkspace(it) }
            .flatMapLatest { wallets ->
                val walletIds = wallets.map { it.id }
                // A wallet missing from the balance map still appears, with zero amounts: final in
                // the default currency and reserved in the wallet's own currency. For example,
                // wallets A and B with a balance only for A give B at zero instead of dropping it.
                walletFinalBalanceRepository
                    .observeBalances(walletIds)
                    .mapLatest { balances ->
                        wallets.map { wallet ->
                            WalletUi(
                                wallet = wallet,
                                amountInfo = balances.getOrDefault(
                                    wallet.id,
                                    BalanceAmounts(
                                        final = AmountInfo(BigDecimal.ZERO, CurrencyDigits.defaultCurrency()),
                                        reserved = AmountInfo(BigDecimal.ZERO, wallet.currency),
                                    )
                                )
                            )
                        }
                    }
            }
}
