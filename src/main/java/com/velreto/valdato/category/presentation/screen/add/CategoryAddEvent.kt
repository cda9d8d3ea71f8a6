/*
 * Actions the add-category screen sends: edits to the name, icon, type and parent category, and
 * the request to save.
 */
package com.velreto.valdato.category.presentation.screen.add

import category.ui.CategoryUi
import com.velreto.valdato.category.presentation.CategoryType

sealed interface CategoryAddEvent {
    data class OnCategoryNameChanged(val name: String) : CategoryAddEvent

    data class OnCategoryIconChanged(val iconId: Int) : CategoryAddEvent

    data class OnCategoryTypeChanged(val categoryType: CategoryType) : CategoryAddEvent

    data class OnParentCategoryChanged(val parentCategory: CategoryUi) : CategoryAddEvent

    data object OnSaveCategory : CategoryAddEvent
}
