/*
 * Binary operators are singleton tokens that carry a parsing precedence and combine two BigDecimal
 * operands; the companion maps a symbol to its operator.
 */
package calculator

import app.common.CurrencyMath
import java.math.BigDecimal

/**
 * Multiply and Divide have precedence 2 and Add and Subtract have 1, so the higher level leaves
 * the operator stack first.
 */
sealed class Operator(val precedence: Int): Token() {
    abstract fun apply(leftValue: BigDecimal, rightValue: BigDecimal): BigDecimal

    data object Add : Operator(1) {
        override fun apply(leftValue: BigDecimal, rightValue: BigDecimal) = leftValue + rightValue
    }
    data object Subtract : Operator(1) {
        override fun apply(leftValue: BigDecimal, rightValue: BigDecimal) = leftValue - rightValue
    }
    data object Multiply : Operator(2) {
        override fun apply(leftValue: BigDecimal, rightValue: BigDecimal) = leftValue * rightValue
    }
    data object Divide : Operator(2) {
        /**
         * Division is delegated to CurrencyMath instead of BigDecimal's own division operator.
         */
        override fun apply(leftValue: BigDecimal, rightValue: BigDecimal): BigDecimal = CurrencyMath.divide(leftValue, rightValue)
    }

    companion object OperatorFactory {
        /**
         * Any symbol other than the four listed throws IllegalArgumentException.
         */
        fun fromSymbol(symbol: String) = when (symbol) {
            "+" -> Add
            "-" -> Subtract
            "*" -> Multiply
            "/" -> Divide
            else -> throw IllegalArgumentException("Illegal symbol: $symbol")
        }
    }
}
