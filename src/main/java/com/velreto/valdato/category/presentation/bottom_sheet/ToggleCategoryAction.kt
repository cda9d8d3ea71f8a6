package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.runtime.MutableState
import model.Category

internal class ToggleCategoryAction(
    private val category: Category,
    private val selectedState: MutableState<List<Any>>
) : () -> Unit {
    private fun toggleCategory() {
        selectedState.value = if (selectedState.value.contains(category.draw.key)) {
            selectedState.value.minus(category.draw.key)
        } else {
            selectedState.value.plus(category.draw.key)
        }
    }

    override fun invoke() {
        toggleCategory()
    }
}
