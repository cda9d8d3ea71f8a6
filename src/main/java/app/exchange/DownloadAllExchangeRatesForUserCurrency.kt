package app.exchange

import app.exchangerate.ExchangeRateDao
import app.exchangerate.mapper.toRateEntries
import com.velreto.valdato.exchange_rate.data.remote.ExchangeRateService
import retrofit2.HttpException
import java.io.IOException

class DownloadAllExchangeRatesForUserCurrency(
    private val exchangeRateService: ExchangeRateService,
    private val exchangeRateDao: ExchangeRateDao
) {
    // Keeps the rates of every currency into currencyCode; without a connection the kept ones stay
    suspend operator fun invoke(currencyCode: String) {
        try {
            val exchangeRates = exchangeRateService.getExchangeRates(currencyCode)
            exchangeRateDao.upsert(exchangeRates.toRateEntries())
        } catch (_: IOException) {
        } catch (_: HttpException) {
        }
    }
}
