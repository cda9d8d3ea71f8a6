package com.velreto.valdato.transaction.presentation.screen.insert

import balance.WalletBalance
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.money.AmountInfo
import provider.WalletProvider
import wallet.WalletUi

class WalletFlowMapper(
    private val upstream: Flow<List<WalletUi>>,
    private val walletProvider: WalletProvider,
    private val viewModel: TransactionInsertViewModel
) : Flow<List<WalletUi>> {

    override suspend fun collect(collector: FlowCollector<List<WalletUi>>) {
        upstream.collect { wallets ->
            // Appends the provider's wallet for the default currency with a zero balance
            val defaultWallet = walletProvider.defaultWallet(viewModel.defaultCurrency)
            val zero = BigDecimal.ZERO
            val balance = WalletBalance(
                AmountInfo(zero, viewModel.defaultCurrency),
                AmountInfo(zero, viewModel.defaultCurrency)
            )
            collector.emit(wallets + WalletUi(defaultWallet, balance))
        }
    }
}
