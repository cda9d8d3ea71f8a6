package app.common

import java.math.BigDecimal
import java.math.MathContext

object CurrencyMath {
    /**
     * Divides with 16 significant digits, enough for exchange rates and their inverses.
     * Throws [ArithmeticException] when [divider] is zero.
     */
    fun divide(value: BigDecimal, divider: BigDecimal): BigDecimal =
        value.divide(divider, MathContext.DECIMAL64)
}
