/*
 * Callback for a category pick: it toggles the category in the shared state, then calls onDone if
 * one is given.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import category.ui.CategoryUi

internal class CategorySelectAction(
    private val state: CategoryGroupsState,
    private val onDone: (() -> Unit)?
) : (CategoryUi) -> Unit {
    private fun onSelect(it: CategoryUi) {
        state.toggleCategory(it)
        onDone?.invoke()
    }

    override fun invoke(category: CategoryUi) {
        onSelect(category)
    }
}
