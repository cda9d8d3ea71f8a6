/*
 * Adds the category's parent id to a shared list of ids when it is absent, and removes it when it
 * is present.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.runtime.MutableState
import category.ui.ParentCategoryUi as Category

internal class CategoryToggleAction(
    private val category: Category,
    private val selectedState: MutableState<List<String>>
) : () -> Unit {
    override fun invoke() {
        val current = selectedState.value
        // A new list is assigned rather than the old one changed, so readers see a new value. For
        // example, [a] toggled with b gives [a, b].
        selectedState.value = if (current.contains(category.parentCategory.id)) {
            current - category.parentCategory.id
        } else {
            current + category.parentCategory.id
        }
    }
}
