/*
 * Represents an outcome as either a CalculatorError or untyped success data.
 */
package result

sealed interface Result {
    data class Error(val error: CalculatorError): Result
    data class Success(val data: Any?): Result
}
