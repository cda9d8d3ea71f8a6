/*
 * Domain currency with its code, display symbol and localized name.
 */
package currency.domain

data class Currency(
    val code: String,
    val symbol: String,
    val localizedName: String
)
