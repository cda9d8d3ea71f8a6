/*
 * One-off effects for the add-category screen: going back, or showing a validation error as text.
 * The when in toMessage is an expression, so it must cover every CategoryAddError value, and a new
 * value will not compile without a message.
 */
package com.velreto.valdato.category.presentation.screen.add

import android.content.Context
import com.velreto.valdato.R
import com.velreto.valdato.category.domain.CategoryAddError

sealed interface CategoryAddEffect {
    data object OnGoBack : CategoryAddEffect

    data class OnValidatorError(val error: CategoryAddError) : CategoryAddEffect
}

fun CategoryAddError.toMessage(context: Context): String = when (this) {
    CategoryAddError.EMPTY_NAME -> context.getString(R.string.error_empty_name)
    CategoryAddError.MISSING_ICON -> context.getString(R.string.error_missing_icon)
    CategoryAddError.MISSING_PARENT_CATEGORY -> context.getString(R.string.category_required)
}
