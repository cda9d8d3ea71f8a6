/*
 * Checks fraction digits per currency code, locale formatting of amounts and percentages, and the
 * precision and zero case of `CurrencyMath.divide`.
 */
package app.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.math.BigDecimal
import java.util.Locale

class AmountFormattingTest {

    @Test
    fun fractionDigitsFollowTheCurrency() {
        assertEquals(2, CurrencyDigits.digitsFor("EUR"))
        assertEquals(0, CurrencyDigits.digitsFor("JPY"))
        assertEquals(3, CurrencyDigits.digitsFor("KWD"))
        // An unknown code falls back to 2 digits.
        assertEquals(2, CurrencyDigits.digitsFor("NOT_A_CODE"))
    }

    @Test
    fun amountsAreFormattedWithTheLocaleAndTheCurrencyDigits() {
        val formatter = CurrencyFormat(Locale.US)
        assertEquals("$1,234.50", formatter.format("USD", BigDecimal("1234.5")))
        // JPY has no fraction digits, so 1234.5 is shown without a fraction.
        assertEquals("¥1,234", formatter.format("JPY", BigDecimal("1234.5")))
        // This overload takes the amount first and the code second.
        assertEquals("€1,234.50", formatter.format(BigDecimal("1234.5"), "EUR"))
        assertEquals(',', CurrencyDigits.decimalSeparator(Locale.GERMANY))
        assertEquals("12.5%", getPercentFormat(Locale.US).format(BigDecimal("0.125")))
    }

    @Test
    fun divisionKeepsSixteenDigitsAndRefusesZero() {
        assertEquals(BigDecimal("0.3333333333333333"), CurrencyMath.divide(BigDecimal.ONE, BigDecimal("3")))
        // An exact quotient keeps its short scale; assertEquals on BigDecimal compares scale, so
        // 0.25 must come back as exactly "0.25".
        assertEquals(BigDecimal("0.25"), CurrencyMath.divide(BigDecimal.ONE, BigDecimal("4")))
        assertThrows(ArithmeticException::class.java) { CurrencyMath.divide(BigDecimal.ONE, BigDecimal.ZERO) }
    }
}
