/*
 * Rounds an amount to the fraction-digit count that CurrencyDigits gives for its currency code.
 */
package app.currency2

import app.common.CurrencyDigits
import java.math.BigDecimal
import java.math.RoundingMode

class CurrencyScaler {
    fun scale(amount: BigDecimal, currencyCode: String): BigDecimal {
        // Ties go to the even digit: at 2 digits, 2.345 becomes 2.34.
        val scaledAmount = amount.setScale(
            CurrencyDigits.fractionDigits(
                currencyCode = currencyCode
            ),
            RoundingMode.HALF_EVEN,
        )
        return scaledAmount
    }
}
