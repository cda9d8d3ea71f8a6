/*
 * Toggles a category's id in a shared list of selected ids.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.runtime.MutableState
import app.category.model.Category2

internal class ItemToggleAction(
    private val category: Category2,
    private val selectedState: MutableState<List<String>>
) : () -> Unit {
    override fun invoke() {
        val current = selectedState.value
        // The id is added when absent and removed when present, and a new list is assigned each
        // time.
        selectedState.value = if (current.contains(category.id)) current - category.id else current + category.id
    }
}
