package budget.exchange

import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The exchange rate dialog's arithmetic: the wallet's amount follows the rate, and the rate the amount, either way round. */
class CurrencyExchangeStateTest {

    /**
     * compareTo ignores the scale, so "1.5" equals "1.50"; BigDecimal.equals would fail on the
     * scale.
     */
    private fun assertSame(expected: String, actual: String) =
        assertEquals("$expected != $actual", 0, BigDecimal(expected).compareTo(BigDecimal(actual)))

    @Test
    fun theWalletAmountFollowsTheRateAndTheRateTheAmountAlsoWhenInverted() {
        val state = CurrencyExchangeState(BigDecimal("12"), "EUR", BigDecimal("13.04"), "USD", BigDecimal("1.08"), false)
        // 12 EUR at a rate of 1.5 gives 12 × 1.5 = 18.00, with two decimals.
        assertEquals("18.00", state.calculateConvertedAmount("1.5").getOrThrow())
        // The other way round: 18 over the 12 gives the rate 1.5.
        assertSame("1.5", state.calculateTransactionAmount("18").getOrThrow())

        // Swapping the currencies shows 1 USD in EUR: the rate is inverted and the amounts follow it
        assertSame("0.5", state.calculateInverseRate("2").getOrThrow())
        assertTrue(state.getIsInverted())
        // Now the rate divides: 12 / 2 = 6.00.
        assertEquals("6.00", state.calculateConvertedAmount("2").getOrThrow())
        assertSame("2", state.calculateTransactionAmount("6").getOrThrow())

        assertFalse(state.isInputValid("", "6"))
        assertFalse(state.isInputValid("2", "six"))
        assertTrue(state.isInputValid("2", "6"))
    }
}
