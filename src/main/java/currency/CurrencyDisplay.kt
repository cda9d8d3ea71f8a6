/*
 * Holds one currency's display data: code, icon, symbol and name.
 */
package currency

data class CurrencyDisplay(
    val isoCode: String,
    val iconId: Int,
    val symbol: String,
    val localizedName: String
)
