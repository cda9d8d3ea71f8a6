/*
 * Computes a postfix token list on a value stack: numbers are pushed, and each operator pops two
 * values and pushes its result.
 */
package calculator

import java.math.BigDecimal

class Evaluator {
    fun evaluate(expression: List<Token>): BigDecimal {
        val stack = mutableListOf<BigDecimal>()
        for(token in expression) {
            when(token) {
                is Number -> stack.add(token.value)

                is Operator -> {
                    // The right operand is popped first because it was pushed last; for 8 2 /,
                    // right is 2 and left is 8.
                    val right = stack.removeAt(stack.lastIndex)
                    val left = stack.removeAt(stack.lastIndex)

                    val result = token.apply(
                        leftValue = left,
                        rightValue = right
                    )

                    stack.add(result)
                }
            }
        }

        return stack.removeAt(stack.lastIndex)
    }
}
