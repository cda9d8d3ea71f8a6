package com.velreto.valdato.category.presentation.bottom_sheet

import app.category.model.Category2

internal class ItemClickHandler(
    private val onClick: (Category2) -> Unit,
    private val category: Category2
) : () -> Unit {
    override fun invoke() {
        onClick(category)
    }
}
