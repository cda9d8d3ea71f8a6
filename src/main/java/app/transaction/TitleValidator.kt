/*
 * Accepts any title that is not empty or whitespace-only, returning EmptyTitle otherwise.
 */
package app.transaction

class TitleValidator {

    fun validateTitle(title: String): TitleValidationResult {
        return if (title.isBlank()) TitleValidationResult.EmptyTitle
        else TitleValidationResult.Success
    }

    sealed interface TitleValidationResult {
        data object Success : TitleValidationResult
        data object EmptyTitle : TitleValidationResult
    }
}
