/*
 * Builds a transfer from the form state and the view model's exchange rates, then stores it in the
 * selected workspace. After that it queues a photo upload for a signed-in user, logs an analytics
 * event and sets the saving flag. Both wallets must be set before invoke, because they are read
 * with !!. The tertiary rate feeds the source side and the secondary rate feeds the destination
 * side.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import analytics.Analytics as AnalyticsLogger
import app.common.AppHolder
import app.common.CurrencyMath
import java.math.BigDecimal
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import app.money.AmountInfo
import app.money.ConvertedAmountInfo
import model.saver.TransferTransactionSaver

internal class SaveTransferLambda(
    private val form: TransactionInsertUiState,
    private val viewModel: TransactionInsertViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The external wallet is not a stored wallet, so it is saved as no wallet
        val fromWallet = if (form.exchangeWallet!!.id == "external_wallet") null else form.exchangeWallet
        val toWallet = if (form.toWallet!!.id == "external_wallet") null else form.toWallet

        val fromAmount = if (fromWallet != null) {
            // This is null when no tertiary rate is set. A reversed rate is inverted before it is
            // stored, so a stored 4 becomes 1/4 = 0.25.
            viewModel.tertiaryExchangeRate.value?.let { rateInfo ->
                val rate = if (rateInfo.isRateReversed) CurrencyMath.divide(BigDecimal.ONE, rateInfo.rate) else rateInfo.rate
                // Money leaves the source wallet, so its amount is negative
                ConvertedAmountInfo(rateInfo.convertedAmount.abs().negate(), fromWallet.currency, rate)
            }
        } else {
            null
        }

        val toAmount = if (toWallet != null) {
            // This is null when no secondary rate is set, and it is inverted the same way when
            // reversed.
            viewModel.secondaryExchangeRate.value?.let { rateInfo ->
                val rate = if (rateInfo.isRateReversed) CurrencyMath.divide(BigDecimal.ONE, rateInfo.rate) else rateInfo.rate
                // The destination amount is positive whatever the sign of the converted amount.
                ConvertedAmountInfo(rateInfo.convertedAmount.abs(), toWallet.currency, rate)
            }
        } else {
            null
        }

        // Stored as a magnitude in the form's currency, so an input of -50 is saved as 50.
        val amount = AmountInfo(
            viewModel.amountInput.amount.value.abs(),
            form.currency
        )
        val photos = viewModel.preparePhotos().map { it.photoName }

        val title = viewModel.transactionFormState.title
        val note = viewModel.transactionFormState.note
        // A blank title or note is saved as null, and the time is the moment of saving rather than
        // a value taken from the form.
        val transfer = TransferTransactionSaver(
            viewModel.transactionId,
            amount,
            fromAmount,
            toAmount,
            form.date,
            LocalTime.now(),
            fromWallet?.id,
            toWallet?.id,
            if (title.isBlank()) null else title,
            if (note.isBlank()) null else note,
            photos
        )
        viewModel.insertTransferInSelectedWorkspace(transfer)

        // Photos are prepared for every save, but an upload is only queued when a user is signed
        // in.
        if (AppHolder.app.currentUser != null) {
            viewModel.uploadPhotos.enqueueUpload()
        }
        AnalyticsLogger.logEvent("transfer_transaction")
        // The saving flag is set last, only after the insert has returned.
        viewModel.isSavingState.update { true }
    }
}
