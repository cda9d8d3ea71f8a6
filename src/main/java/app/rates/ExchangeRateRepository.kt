/*
 * Answers a rate request in three steps: the same currency gives a rate of one, a rate stored in
 * ExchangeRateDao comes next, and only then is the service called. UntypedValue carries the rates,
 * and TypedValueWithType carries a UiText error.
 */
package app.rates

import app.api.ExchangeRateApi
import app.common.UiText
import app.exchangerate.ExchangeRateDao
import app.exchangerate.mapper.toRateModel
import app.values.TypedValue
import com.velreto.valdato.R
import com.velreto.valdato.exchange_rate.data.remote.ExchangeRateService
import ratemodel.ExchangeRateModel
import retrofit2.HttpException
import java.io.IOException
import java.math.BigDecimal

class ExchangeRateRepository(
    private val exchangeRateService: ExchangeRateService,
    private val exchangeRateDao: ExchangeRateDao
) : ExchangeRateApi {

    // The rate of currencyCode for one unit of baseCurrency: the kept one if any, else the server's
    suspend fun fetch(baseCurrency: String, currencyCode: String): TypedValue<ExchangeRateModel, UiText> {
        if (baseCurrency == currencyCode) {
            return TypedValue.UntypedValue(ExchangeRateModel(baseCurrency, mapOf(currencyCode to BigDecimal.ONE)))
        }

        // The stored row is looked up with base set to currencyCode and currency set to
        // baseCurrency. Its rate is returned as currencyCode's rate for baseCurrency.
        val kept = exchangeRateDao.get(base = currencyCode, currency = baseCurrency)
        if (kept != null) {
            return TypedValue.UntypedValue(
                ExchangeRateModel(baseCurrency, mapOf(currencyCode to BigDecimal.valueOf(kept.exchangeRate)))
            )
        }

        return try {
            val rates = exchangeRateService.getExchangeRates(baseCurrency).toRateModel()
            // A response that lacks currencyCode counts as an error, even if other rates came
            // back.
            if (rates.rates[currencyCode] == null) {
                TypedValue.TypedValueWithType(UiText.Resource(R.string.generic_error))
            } else {
                TypedValue.UntypedValue(rates)
            }
        } catch (_: IOException) {
            TypedValue.TypedValueWithType(UiText.Resource(R.string.error_no_internet))
        } catch (_: HttpException) {
            TypedValue.TypedValueWithType(UiText.Resource(R.string.generic_error))
        }
    }

    override suspend fun fetchRates(baseCurrency: String, currencyCode: String) =
        fetch(baseCurrency, currencyCode)
}
