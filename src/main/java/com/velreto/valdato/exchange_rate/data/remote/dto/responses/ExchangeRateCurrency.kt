/*
 * Holds one currency code and its exchange rate, mapped by Gson from a remote response.
 */
package com.velreto.valdato.exchange_rate.data.remote.dto.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ExchangeRateCurrency(
    @SerializedName("currency") val currency: String,
    @SerializedName("exchangeRate") val exchangeRate: Double
)
