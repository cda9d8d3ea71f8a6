/*
 * Converts an amount into another currency by fetching rates from ExchangeRateApi and multiplying,
 * then returns the product together with the rate that was applied.
 */
package app.currency

import app.api.ExchangeRateApi
import app.money.ConvertedAmountInfo
import java.math.BigDecimal

class DetailedCurrencyConverter(
    private val exchangeRates: ExchangeRateApi
) {

    suspend fun convertDetailed(
        baseCurrency: String,
        currencyCode: String,
        amount: BigDecimal
    ): ConvertedAmountInfo {
        val response = exchangeRates.fetchRates(baseCurrency, currencyCode)

        // If the response value, its rates map or the target code's entry is null, the rate falls
        // back to one, so the amount is returned unchanged.
        val rate = response.value?.rates?.get(currencyCode) ?: BigDecimal.ONE
        val converted = amount.multiply(rate)

        return ConvertedAmountInfo(
            amount = converted,
            currency = currencyCode,
            exchangeRate = rate
        )
    }
}
