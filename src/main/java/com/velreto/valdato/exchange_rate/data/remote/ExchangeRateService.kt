package com.velreto.valdato.exchange_rate.data.remote

import com.velreto.valdato.exchange_rate.data.remote.dto.responses.ExchangeRateDto
import retrofit2.http.GET
import retrofit2.http.Query

interface ExchangeRateService {

    // every rate: how many units of each currency one unit of baseCurrency buys
    @GET("v1/exchange-rates")
    suspend fun getExchangeRates(
        @Query("base") baseCurrency: String
    ): ExchangeRateDto
}
