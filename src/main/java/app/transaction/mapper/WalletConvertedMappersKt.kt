/*
 * Converts a wallet's converted amount and its exchange rate between the stored unscaled longs and
 * the domain ConvertedAmountInfo. The amount uses the currency's digit count, which is stored with
 * it. The rate always uses 9 places.
 */
package app.transaction.mapper

import app.common.CurrencyDigits
import app.money.ConvertedAmountInfo
import com.velreto.valdato.transaction.data.local.db.model.amount_info.WalletConvertedAmountInfoDb
import java.math.RoundingMode
import money.decimal.fromUnscaled
import money.decimal.toUnscaledLong

// Exchange rates are stored unscaled with 9 decimal places
internal fun WalletConvertedAmountInfoDb.walletConvertedToDomain(): ConvertedAmountInfo
{
    return ConvertedAmountInfo(
        amount = amount.fromUnscaled(decimalDigitsCurrency),
        currency = currency,
        exchangeRate = exchangeRate.fromUnscaled(9)
    )
}


internal fun ConvertedAmountInfo.domainToWalletConverted(): WalletConvertedAmountInfoDb
{
    // The amount's digits depend on the currency, while the rate has a fixed scale of 9 so that it
    // reads back correctly.
    val digits = CurrencyDigits.digitsFor(currency)
    val scaleAmount = amount.setScale(digits, RoundingMode.HALF_EVEN)
    // Example: 1.0837654325 rounds half-even to 1.083765432 and is stored as 1083765432.
    val scaleRate = exchangeRate
        .setScale(9, RoundingMode.HALF_EVEN)

    val unscaledAmount = scaleAmount.toUnscaledLong()
    val unscaledRate = scaleRate.toUnscaledLong()

    return WalletConvertedAmountInfoDb(
        amount = unscaledAmount,
        currency = currency,
        exchangeRate = unscaledRate,
        decimalDigitsCurrency = digits
    )
}
