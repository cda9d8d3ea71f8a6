/*
 * Runs each expression through Tokenizer, ShuntingYard and Evaluator, in that order, and checks
 * precedence, left-to-right order and a leading minus; compareTo ignores BigDecimal scale.
 */
package calculator

import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

class CalculatorTest {

    private fun calculate(expression: String): BigDecimal =
        Evaluator().evaluate(ShuntingYard().toRpn(Tokenizer().tokenize(expression)))

    @Test
    fun operatorsFollowPrecedenceAndGoLeftToRight() {
        assertEquals(0, BigDecimal("14").compareTo(calculate("2+3*4")))
        assertEquals(0, BigDecimal("5").compareTo(calculate("10-3-2")))
        // Left to right, 1/2/2 is (1/2)/2 = 0.25; grouped from the right it would be 1.
        assertEquals(0, BigDecimal("0.25").compareTo(calculate("1/2/2")))
        assertEquals(0, BigDecimal("10").compareTo(calculate("-2+3*4")))
        assertEquals(Operator.Divide, Operator.fromSymbol("/"))
    }
}
