/*
 * Turns a fetched rate response into one entity per listed currency. Every entity gets the
 * response's base currency and its last-update date as an epoch day. Each fetched rate is inverted
 * before it is stored.
 */
package app.exchangerate.mapper

import app.common.CurrencyMath
import app.exchangerate.ExchangeRateEntity
import com.velreto.valdato.exchange_rate.data.remote.dto.responses.ExchangeRateDto
import java.math.BigDecimal
import java.time.LocalDate
import java.time.format.DateTimeFormatter

fun ExchangeRateDto.toRateEntries(): List<ExchangeRateEntity> {
    val base = baseCurrency
    // lastUpdate must be a yyyy-MM-dd date, or parsing throws and no entries are built;
    // "1970-01-02" becomes 1.
    val date = LocalDate.parse(lastUpdate, DateTimeFormatter.ISO_LOCAL_DATE).toEpochDay()
    // An empty currency list yields an empty list, though the date is still parsed.
    return exchangeRateCurrencies.map { dto ->
        // stored as the inverse of the fetched rate
        ExchangeRateEntity(
            currency = dto.currency,
            base = base,
            exchangeRate = (
                    CurrencyMath.divide(
                        BigDecimal.ONE,
                        BigDecimal.valueOf(dto.exchangeRate)
                    ).toDouble()
                    ),
            date = date
        )
    }
}
