/*
 * Parses entered text into a BigDecimal scaled for the currency, keeping blank input apart from
 * unparsable text.
 */
package app.currency2

import java.math.BigDecimal

class AmountParser(
    private val setCurrencyScaleToBigDecimal: CurrencyScaler
) {

    sealed interface ParseResult {
        data object BlankString : ParseResult
        data object Error : ParseResult
        data class Success(val bigDecimal: BigDecimal) : ParseResult
    }

    fun parse(
        amountString: String,
        currencyCode: String,
    ): ParseResult {
        // Checked before parsing, so whitespace-only input yields BlankString, not Error.
        if (amountString.isBlank()) {
            return ParseResult.BlankString
        }
        return try {
            // Trimming is needed because the BigDecimal constructor rejects surrounding spaces; "
            // 3.50 " becomes 3.50.
            val amountBigDecimal: BigDecimal = BigDecimal(amountString.trim())
            val scaledBigDecimal = setCurrencyScaleToBigDecimal.scale(amountBigDecimal, currencyCode)
            ParseResult.Success(scaledBigDecimal)
        } catch (_: NumberFormatException) {
            ParseResult.Error
        }
    }
}
