package app.exchangerate.mapper

import app.exchangerate.ExchangeRateEntity
import ratemodel.ExchangeRateModel
import com.velreto.valdato.exchange_rate.data.remote.dto.responses.ExchangeRateDto
import java.math.BigDecimal

// A kept row holds the inverse of the fetched rate: base units for one unit of currency
fun ExchangeRateEntity.toRateModel(): ExchangeRateModel =
    ExchangeRateModel(
        base = currency,
        rates = mapOf(
            base to BigDecimal.valueOf(exchangeRate)
        )
    )

fun ExchangeRateDto.toRateModel(): ExchangeRateModel =
    ExchangeRateModel(
        base = baseCurrency,
        rates = exchangeRateCurrencies.associate { exchangeRateCurrency ->
            exchangeRateCurrency.currency to BigDecimal.valueOf(exchangeRateCurrency.exchangeRate)
        }
    )
