/*
 * Picks the amount to show a transaction in, in the user's chosen currency. It tries the cheapest
 * source first: the stored amount itself if its currency already matches, then any stored wallet
 * conversion in that currency. Only when both fail does it call the converter with the stored
 * amount.
 */
package app.transaction.mapper

import app.currency.CurrencyConverter
import app.money.AmountInfo
import app.settings.UserSettingsRepository
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.WalletConvertedAmountInfoDb
import money.decimal.fromUnscaled

class ConvertedAmountService(
    private val userSettingsRepository: UserSettingsRepository,
    private val calculateConvertedAmount: CurrencyConverter
)
{
    /**
     * Read from the settings flow on every access rather than cached, so each comparison and the
     * converter call see the setting as it is at that moment.
     */
    private val currentCurrency: String
        get() = userSettingsRepository.currencyFlow().value

    suspend fun convertAmount(
        transactionAmount: TransactionAmountInfoDb,
        walletAmounts: List<WalletConvertedAmountInfoDb?>
    ): AmountInfo
    {
        // No conversion is needed when the transaction was recorded in the user's currency.
        if (transactionAmount.currency == currentCurrency)
            return transactionAmount.transactionAmountToDomain()

        // Reuse a stored conversion into the user's currency if one exists
        walletAmounts
            .asSequence()
            .filterNotNull()
            .firstOrNull { it.currency == currentCurrency }
            ?.let { walletAmount ->
                return walletAmount.walletAmountToDomain()
            }

        // No stored amount matched, so the stored long is scaled back by its own digit count and
        // converted from the transaction's currency.
        val amount = transactionAmount.amount
            .fromUnscaled(transactionAmount.decimalDigitsCurrency)
        val convertedAmount = calculateConvertedAmount.convert(
            baseCurrency = transactionAmount.currency,
            currencyCode = currentCurrency,
            amount = amount
        )

        return AmountInfo(
            amount = convertedAmount,
            currency = currentCurrency
        )
    }


}
