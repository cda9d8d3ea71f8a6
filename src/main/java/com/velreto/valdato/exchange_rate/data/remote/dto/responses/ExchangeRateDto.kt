/*
 * Holds the remote exchange rate response as mapped by Gson: a base currency, the last update as a
 * plain string, and the list of per-currency rates.
 */
package com.velreto.valdato.exchange_rate.data.remote.dto.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ExchangeRateDto(
    @SerializedName("baseCurrency") val baseCurrency: String,
    @SerializedName("lastUpdate") val lastUpdate: String,
    @SerializedName("exchangeRateCurrencies") val exchangeRateCurrencies: List<ExchangeRateCurrency>
)
