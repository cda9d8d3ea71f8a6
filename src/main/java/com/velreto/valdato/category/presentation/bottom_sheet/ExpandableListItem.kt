package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import categorymodel.Category
import categorymodel.CategoryUi
import budget.category.checkable.MostUsedCategoriesRow

internal class ExpandableListItem(
    private val selectAllState: MutableState<Boolean>,
    private val onSelect: (CategoryUi) -> Unit,
    private val categories: List<Category>,
    private val selected: List<String>
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        val selectAllChecked = selectAllState.value

        MostUsedCategoriesRow(
            onSelectAll = remember(selectAllState) {
                { selectAllState.value = !selectAllState.value }
            },
            onSelectCategory = onSelect,
            categories = categories,
            selectedIds = selected,
            isSelectAllChecked = selectAllChecked,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
