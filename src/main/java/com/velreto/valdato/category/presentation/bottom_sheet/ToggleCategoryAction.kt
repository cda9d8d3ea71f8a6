/*
 * Toggles a parent category's id in a list held in MutableState: the id is removed if present and
 * appended if absent.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.runtime.MutableState
import category.ui.ParentCategoryUi as Category

internal class ToggleCategoryAction(
    private val category: Category,
    private val selectedState: MutableState<List<String>>
) : () -> Unit {
    private fun toggleCategory() {
        // Assigning a new list instead of mutating the old one lets Compose readers see the
        // change; minus drops only the first matching id.
        selectedState.value = if (selectedState.value.contains(category.parentCategory.id)) {
            selectedState.value.minus(category.parentCategory.id)
        } else {
            selectedState.value.plus(category.parentCategory.id)
        }
    }

    override fun invoke() {
        toggleCategory()
    }
}
