/*
 * Merges wallets and their balances into UI items, like the selected-workspace provider, but
 * driven by a list of wallet ids from the caller.
 */
package app.wallet.balance

import app.common.CurrencyDigits
import app.money.AmountInfo
import wallet.WalletUi
import repository.WalletRepository
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import balance.WalletBalance as BalanceAmounts
import app.wallet.balance.WalletFinalBalanceRepository

class WalletBalanceProvider(
    private val walletRepository: WalletRepository,
    private val walletFinalBalanceRepository: WalletFinalBalanceRepository
) {
    /**
     * Balances are requested only for wallets the repository actually returns, so a passed id with
     * no wallet produces no item.
     */
    fun observeBalances(ids: List<String>): Flow<List<WalletUi>> =
        walletRepository
            .observeWalletsByIds(ids)
            .flatMapLatest { wallets ->
                val walletIds = wallets.map { it.id }
                // A new wallet list cancels the previous balance stream. Wallets missing from the
                // map fall back to zero final (default currency) and zero reserved (wallet
                // currency).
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
