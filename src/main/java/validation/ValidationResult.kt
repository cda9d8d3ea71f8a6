package validation

/**
 * Outcome of a check: Success with no data, or Error holding a typed E.
 */
sealed interface ValidationResult<out E> {
    data object Success : ValidationResult<Nothing>

    data class Error<out E>(val error: E) : ValidationResult<E>
}
