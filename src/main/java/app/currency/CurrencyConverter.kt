package app.currency

import app.api.ExchangeRateApi
import java.math.BigDecimal

/**
 * Handles conversion between a base currency and another currency using exchange rates.
 *
 * @property exchangeRates Api for fetching exchange rates.
 */
class CurrencyConverter(
    private val exchangeRates: ExchangeRateApi
) {

    /**
     * Converts an [amount] from [baseCurrency] to [currencyCode] using the fetched exchange rate,
     * falling back to a rate of one when none is available.
     */
    suspend fun convert(
        baseCurrency: String,
        currencyCode: String,
        amount: BigDecimal
    ): BigDecimal {
        val response = exchangeRates.fetchRates(baseCurrency, currencyCode)
        val rate = response.value?.rates?.get(currencyCode) ?: BigDecimal.ONE

        return amount.multiply(rate)
    }
}
