/*
 * Computes the change from an initial to a final BigDecimal as a ratio of the initial value,
 * returning fixed results when the initial value is zero.
 */
package app.values

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * Calculates the increase/decrease ratio between two values.
 * Returns a BigDecimal ratio, i.e. 0.1767 = +17.67%, -0.05 = -5%.
 */
class PercentChangeCalculator {
    fun percentChange(finalValue: BigDecimal, initialValue: BigDecimal): BigDecimal {
        val difference = finalValue.subtract(initialValue)
        return when {
            // compareTo treats zero at any scale, such as 0.00, as zero, so these branches keep
            // divide from receiving a zero divisor.
            initialValue.compareTo(BigDecimal.ZERO) == 0
                    && finalValue.compareTo(BigDecimal.ZERO) == 0 ->
                BigDecimal.ZERO

            // Starting from zero, any nonzero final value, even a negative one, yields 1.
            initialValue.compareTo(BigDecimal.ZERO) == 0
                    && finalValue.compareTo(BigDecimal.ZERO) != 0 ->
                BigDecimal.ONE

            else ->
                difference.divide(initialValue, MathContext.DECIMAL128)
        }
    }
}
