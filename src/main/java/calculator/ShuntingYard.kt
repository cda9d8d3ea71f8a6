/*
 * Reorders an infix token list into postfix order using an operator stack ordered by precedence,
 * while numbers go straight to output.
 */
package calculator

class ShuntingYard {
    private val output = mutableListOf<Token>()
    private val operatorStack = mutableListOf<Operator>()

    // Moves stacked operators of equal or higher precedence to the output before pushing.
    private fun pushOperator(operator: Operator) {
        for(item in operatorStack.reversed()) {
            // Using >= also pops operators of equal precedence, so 8 - 3 + 1 becomes 8 3 - 1 +,
            // which evaluates left to right.
            if(item.precedence >= operator.precedence) {
                operatorStack.remove(item)
                output.add(item)
            } else break
        }

        operatorStack.add(operator)
    }

    fun toRpn(calculatorTokenList: List<Token>): List<Token> {
        // Clearing the shared lists lets one instance be reused, but the returned list is this
        // same output, so a later call overwrites it.
        output.clear()
        operatorStack.clear()
        for(token in calculatorTokenList) {
            when(token) {
                is Number -> output.add(token)
                is Operator -> pushOperator(token)
            }
        }

        for(item in operatorStack.reversed()) {
            output.add(item)
        }

        return output
    }
}
