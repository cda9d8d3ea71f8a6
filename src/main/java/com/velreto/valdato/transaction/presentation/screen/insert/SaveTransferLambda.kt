package com.velreto.valdato.transaction.presentation.screen.insert

import analytics.Analytics as AnalyticsLogger
import app.common.AppHolder
import common.divideBy
import java.math.BigDecimal
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import app.money.AmountInfo
import app.money.ConvertedAmountInfo
import transfer.TransferTransaction

internal class SaveTransferLambda(
    private val form: TransactionForm,
    private val viewModel: TransactionInsertViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The external wallet is not a stored wallet, so it is saved as no wallet
        val fromWallet = if (form.fromWallet.id == "external_wallet") null else form.fromWallet
        val toWallet = if (form.toWallet.id == "external_wallet") null else form.toWallet

        val fromAmount = if (fromWallet != null) {
            viewModel.fromExchangeRate.value?.let { rateInfo ->
                val rate = if (rateInfo.isInverted) BigDecimal.ONE.divideBy(rateInfo.rate) else rateInfo.rate
                // Money leaves the source wallet, so its amount is negative
                ConvertedAmountInfo(rateInfo.amount.abs().negate(), fromWallet.currency, rate)
            }
        } else {
            null
        }

        val toAmount = if (toWallet != null) {
            viewModel.toExchangeRate.value?.let { rateInfo ->
                val rate = if (rateInfo.isInverted) BigDecimal.ONE.divideBy(rateInfo.rate) else rateInfo.rate
                ConvertedAmountInfo(rateInfo.amount.abs(), toWallet.currency, rate)
            }
        } else {
            null
        }

        val amount = AmountInfo(
            viewModel.amountInput.amount.value.abs(),
            viewModel.formState.value.currency
        )
        val tags = viewModel.selectedTags()

        val note = viewModel.extras.note
        val photoUrl = viewModel.extras.photoUrl
        val transfer = TransferTransaction(
            viewModel.transactionId,
            amount,
            fromAmount,
            toAmount,
            form.date,
            LocalTime.now(),
            fromWallet?.id,
            toWallet?.id,
            if (note.isBlank()) null else note,
            if (photoUrl.isBlank()) null else photoUrl,
            tags
        )
        viewModel.transferTransactionSaver.save(transfer)

        if (AppHolder.app.currentUser != null) {
            viewModel.syncScheduler.schedule()
        }
        AnalyticsLogger.logEvent("transfer_transaction")
        viewModel.transactionSaved.update { true }
    }
}
