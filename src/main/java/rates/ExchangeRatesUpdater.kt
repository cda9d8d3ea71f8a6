/*
 * Refreshes the user currency's exchange rates at most once per calendar day by comparing the
 * stored last-update day with today's epoch day.
 */
package rates

import app.currency.GetUserCurrencyUseCase
import app.exchange.DownloadAllExchangeRatesForUserCurrency
import app.exchangerate.ExchangeRateDao
import java.time.LocalDate

class ExchangeRatesUpdater(
    private val getUserCurrency: GetUserCurrencyUseCase,
    private val exchangeRateDao: ExchangeRateDao,
    private val downloadAllExchangeRatesForUserCurrency: DownloadAllExchangeRatesForUserCurrency
) {
    // Downloads the user currency's rates once a day
    suspend fun update() {
        val currencyCode = getUserCurrency()
        val lastUpdate = exchangeRateDao.lastUpdate(currencyCode)
        // A null value means no rates are stored yet. A stored day of yesterday or earlier is
        // below today's epoch day and triggers a download, while today's value skips it.
        if (lastUpdate == null || lastUpdate < LocalDate.now().toEpochDay()) {
            downloadAllExchangeRatesForUserCurrency(currencyCode)
        }
    }
}
