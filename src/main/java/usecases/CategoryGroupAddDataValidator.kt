/*
 * Checks the input for a new category group and reports the first problem found.
 */
package usecases

import com.velreto.valdato.category.domain.CategoryAddGroupError
import validation.ValidationResult

class CategoryGroupAddDataValidator {
    fun validate(name: String, icon: Int?): ValidationResult<CategoryAddGroupError> = when {
        // The name is checked first, so a blank name with no icon reports EMPTY_NAME.
        name.isBlank() -> ValidationResult.Error(CategoryAddGroupError.EMPTY_NAME)
        icon == null -> ValidationResult.Error(CategoryAddGroupError.MISSING_ICON)
        else -> ValidationResult.Success
    }
}
