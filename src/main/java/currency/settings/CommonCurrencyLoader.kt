package currency.settings

import data.CategorySeeder

class CommonCurrencyLoader(
    private val commonCurrencyJsonParser: CategorySeeder
) {
    suspend fun loadCommonCurrency() = commonCurrencyJsonParser.parse()
}
