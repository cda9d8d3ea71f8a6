/*
 * Fetches the exchange rate between a base currency and another currency code.
 */
package app.api

import app.common.UiText
import app.values.TypedValue
import ratemodel.ExchangeRateModel

interface ExchangeRateApi {
    suspend fun fetchRates(baseCurrency: String, currencyCode: String): TypedValue<ExchangeRateModel, UiText>
}
