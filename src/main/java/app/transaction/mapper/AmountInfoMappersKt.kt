/*
 * Converts amounts between the stored form, a whole-number long plus the count of decimal digits
 * it carries, and the domain AmountInfo with a decimal amount. The two read functions scale back
 * by the digit count saved on the row. The write function looks up the currency's digits, rounds
 * to them and stores the digits it used, so a later read scales by the same number.
 */
package app.transaction.mapper

import app.common.CurrencyDigits
import app.money.AmountInfo
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.WalletConvertedAmountInfoDb
import java.math.RoundingMode
import money.decimal.fromUnscaled
import money.decimal.toUnscaledLong

internal fun TransactionAmountInfoDb.transactionAmountToDomain(): AmountInfo
{
    return AmountInfo(
        amount = amount.fromUnscaled(decimalDigitsCurrency),
        currency = currency
    )
}

internal fun WalletConvertedAmountInfoDb.walletAmountToDomain(): AmountInfo
{
    return AmountInfo(
        amount = amount.fromUnscaled(decimalDigitsCurrency),
        currency = currency
    )
}


/**
 * Example with 2 digits: 12.345 rounds half-even to 12.34 and is stored as 1234 with
 * decimalDigitsCurrency 2.
 */
internal fun AmountInfo.domainToTransactionAmount(): TransactionAmountInfoDb
{
    val digits = CurrencyDigits.digitsFor(currency)
    // Rounding first makes the amount fit the currency's digit count before the unscaled long is
    // taken.
    val scale = amount.setScale(digits, RoundingMode.HALF_EVEN)
    val unscaled = scale.toUnscaledLong()

    return TransactionAmountInfoDb(
        amount = unscaled,
        currency = currency,
        decimalDigitsCurrency = digits
    )
}
