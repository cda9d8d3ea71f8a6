/*
 * Re-emits each upstream wallet list with one extra wallet added at the end. That wallet comes
 * from the provider for the view model's user currency.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import balance.WalletBalance
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.money.AmountInfo
import externalwallet.GetExternalWallet
import wallet.WalletUi

class WalletFlowMapper(
    private val upstream: Flow<List<WalletUi>>,
    private val walletProvider: GetExternalWallet,
    private val viewModel: TransactionInsertViewModel
) : Flow<List<WalletUi>> {

    override suspend fun collect(collector: FlowCollector<List<WalletUi>>) {
        // The provider and the user currency are read again on every upstream emission, so the
        // extra wallet follows the currency at that moment.
        upstream.collect { wallets ->
            // Appends the provider's wallet for the default currency with a zero balance
            val defaultWallet = walletProvider(viewModel.userCurrency)
            val zero = BigDecimal.ZERO
            val balance = WalletBalance(
                AmountInfo(zero, viewModel.userCurrency),
                AmountInfo(zero, viewModel.userCurrency)
            )
            collector.emit(wallets + WalletUi(defaultWallet, balance))
        }
    }
}
