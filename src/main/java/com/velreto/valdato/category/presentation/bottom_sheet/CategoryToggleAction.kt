package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.runtime.MutableState
import categorymodel.Category

internal class CategoryToggleAction(
    private val category: Category,
    private val selectedState: MutableState<List<String>>
) : () -> Unit {
    override fun invoke() {
        val current = selectedState.value
        selectedState.value = if (current.contains(category.ui.id)) {
            current - category.ui.id
        } else {
            current + category.ui.id
        }
    }
}
