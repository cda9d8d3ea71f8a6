package app.exchange

class DownloadAllExchangeRatesForUserCurrency {
    suspend operator fun invoke(currencyCode: String) = Unit
}
