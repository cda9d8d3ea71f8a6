/*
 * Thin wrapper whose single call forwards to the injected CategorySeeder's loadCurrencies.
 */
package currency.settings

import currency.domain.CategorySeeder

class CommonCurrencyLoader(
    private val commonCurrencyJsonParser: CategorySeeder
) {
    suspend fun loadCommonCurrency() = commonCurrencyJsonParser.loadCurrencies()
}
