/*
 * Supplies a lazy-list item that draws an expandable, checkable group whose parent is a starred
 * "most used" entry wrapping the given categories. Expansion lives in the caller's MutableState
 * and flips on each expand click. Check changes go straight to onSelect, and the selected list is
 * passed through for display.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import com.velreto.valdato.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import category.ui.ParentCategoryUi as Category
import category.ui.CategoryUi
import budget.category.checkable.CategoryRowExpandableCheckable

internal class CategoryHeaderItem(
    private val categories: List<CategoryUi>,
    private val expandedState: MutableState<Boolean>,
    private val onSelect: (CategoryUi) -> Unit,
    private val selected: List<CategoryUi>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val title = stringResource(R.string.most_used)

        // parent entry that holds every category
        val headerCategory = remember(categories) {
            Category(
                CategoryUi("", R.drawable.ic_star_24, title),
                categories
            )
        }

        // Keyed on the state object, so the same toggle lambda is reused across recompositions.
        val expandClick = remember(expandedState) {
            { expandedState.value = !expandedState.value }
        }

        CategoryRowExpandableCheckable(
            onClickExpand = expandClick,
            onCheckedChange = onSelect,
            parentCategory = headerCategory,
            selectedCategories = selected,
            expanded = expandedState.value
        )
    }
}
