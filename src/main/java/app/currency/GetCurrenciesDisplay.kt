package app.currency

import java.util.Currency

class GetCurrenciesDisplay {
    operator fun invoke(): List<String> =
        Currency.getAvailableCurrencies()
            .map { it.currencyCode }
            .sorted()
}
