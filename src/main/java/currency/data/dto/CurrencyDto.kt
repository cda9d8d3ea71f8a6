/*
 * Serializable transfer object carrying only a currency code.
 */
package currency.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class CurrencyDto(
    val code: String
)
