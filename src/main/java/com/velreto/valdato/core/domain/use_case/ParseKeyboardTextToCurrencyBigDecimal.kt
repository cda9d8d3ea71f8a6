/*
 * Turns typed text into a non-negative BigDecimal rounded to the currency's fraction digits.
 */
package com.velreto.valdato.core.domain.use_case

import app.common.CurrencyDigits
import java.math.BigDecimal
import java.math.RoundingMode

class ParseKeyboardTextToCurrencyBigDecimal {

    sealed interface KeyboardTextToBigDecimalResult {
        data object Failure : KeyboardTextToBigDecimalResult
        data object InvalidAmount : KeyboardTextToBigDecimalResult
        data class Success(val bigDecimal: BigDecimal) : KeyboardTextToBigDecimalResult
    }

    fun parse(text: String, currencyCode: String): KeyboardTextToBigDecimalResult {
        // Text that is empty or cannot be parsed, such as "12,5", returns Failure.
        val amount = text.toBigDecimalOrNull() ?: return KeyboardTextToBigDecimalResult.Failure
        if (amount.signum() < 0) return KeyboardTextToBigDecimalResult.InvalidAmount
        // With 2 fraction digits, HALF_EVEN turns 12.345 into 12.34, 12.355 into 12.36 and 5 into
        // 5.00. Zero is accepted as a valid amount.
        return KeyboardTextToBigDecimalResult.Success(
            amount.setScale(CurrencyDigits.fractionDigits(currencyCode), RoundingMode.HALF_EVEN)
        )
    }

    operator fun invoke(text: String, currencyCode: String): KeyboardTextToBigDecimalResult =
        parse(text, currencyCode)
}
