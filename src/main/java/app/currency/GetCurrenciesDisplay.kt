/*
 * Loads the repository's currencies and returns only their codes, in the same order.
 */
package app.currency

import currency.data.CommonCurrencyRepository

class GetCurrenciesDisplay(private val commonCurrencyRepository: CommonCurrencyRepository) {
    suspend operator fun invoke(): List<String> =
        commonCurrencyRepository.loadCurrencies().map { it.code }
}
