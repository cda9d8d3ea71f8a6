/*
 * Declares one suspending call that loads a list of Currency.
 */
package currency.domain

interface CategorySeeder {
    suspend fun loadCurrencies(): List<Currency>
}
