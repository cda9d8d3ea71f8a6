/*
 * Drives the keyboard with a German locale and an unconfined scope, whose launched work runs at
 * once on the test thread.
 */
package amount

import java.math.BigDecimal
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test

/** The insert screen's amount keyboard: one decimal point a number, operators evaluated as typed. */
class TransactionAmountInputTest {

    @Test
    fun theKeyboardKeepsOneDecimalPointANumberAndEvaluatesItsOperators() {
        val input = TransactionAmountInput(CoroutineScope(Dispatchers.Unconfined), Locale.GERMANY)
        // Shown as a comma, but the text holds a point.
        assertEquals(',', input.decimalSeparator)
        input.appendDecimalPoint()
        input.text += "5"
        input.appendDecimalPoint()
        // The leading point got a 0, and the second point was ignored.
        assertEquals("0.5", input.text)
        input.appendOperator('+')
        input.appendOperator('*')
        input.text += "4"
        // The second operator replaced the first; 0.5*4 is 2, and compareTo ignores scale.
        assertEquals("0.5*4", input.text)
        assertEquals(0, BigDecimal("2").compareTo(input.amount.value))
        input.text = "10+2*3-"
        // The trailing operator is left out: 10+2*3 is 16.
        assertEquals(0, BigDecimal("16").compareTo(input.amount.value))
        input.text = ""
        input.appendOperator('+')
        assertEquals(BigDecimal.ZERO, input.amount.value)
    }
}
