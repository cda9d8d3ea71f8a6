/*
 * Lists the two ways a calculator evaluation can fail: division by zero and an invalid expression.
 */
package result

enum class CalculatorError {
    DivisionByZero,
    InvalidExpression,
}
