/*
 * Draws a lazy-list item that shows a row of categories, with a shared Boolean state deciding
 * whether the row is expanded. Pressing expand flips that Boolean. Because the value is read
 * during composition, the item redraws with the new expanded flag. Changes to the checkboxes go
 * straight to onSelect, with no local handling.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.category.model.Category
import budget.category.checkable.MostUsedCategoriesRow

internal class ExpandableListItem(
    private val selectAllState: MutableState<Boolean>,
    private val onSelect: (Category) -> Unit,
    private val categories: List<Category>,
    private val selected: List<Category>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        val selectAllChecked = selectAllState.value

        MostUsedCategoriesRow(
            onClickExpand = remember(selectAllState) {
                { selectAllState.value = !selectAllState.value }
            },
            onCheckedChange = onSelect,
            categories = categories,
            selectedCategories = selected,
            expanded = selectAllChecked,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
