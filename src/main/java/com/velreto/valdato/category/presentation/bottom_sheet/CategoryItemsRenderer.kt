/*
 * Draws one row of a lazy list, chosen by index: a category with subcategories becomes an
 * expandable, checkable row, and any other becomes a plain item. Whether a row is open depends on
 * whether its parent id is in the list of ids held in the shared expandedState.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import categoryitem.CategoryUiItem
import category.ui.ParentCategoryUi as Category
import budget.category.checkable.CategoryRowExpandableCheckable

class CategoryItemsRenderer(
    private val categories: List<Category>,
    private val groupsState: CategoryGroupsState,
    private val expandedState: MutableState<List<String>>,
    private val onSelectAll: (() -> Unit)?
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing throws if the list asks for an index past the end, so the list's item count
        // must equal categories.size.
        val c = categories[index]
        if (c.subCategories.isNotEmpty()) {
            val selected = groupsState.selected
            // Reading expandedState.value during composition makes this row recompose whenever the
            // list of open ids changes.
            val expanded = expandedState.value.contains(c.parentCategory.id)
            // The action is keyed on the state and the category, so it is rebuilt only when either
            // changes, not on every recomposition.
            val toggle = remember(expandedState, c) { ToggleCategoryAction(c, expandedState) }
            val selectFn = remember(groupsState, onSelectAll) { CategorySelectAction(groupsState, onSelectAll) }
            CategoryRowExpandableCheckable(
                onClickExpand = toggle,
                onCheckedChange = selectFn,
                parentCategory = c,
                selectedCategories = selected,
                expanded = expanded
            )
        } else {
            // This remember has no keys, so the action is created once per item slot.
            val noop = remember { NoOpAction }
            CategoryUiItem(
                onSelect = noop,
                ui = c.parentCategory
            )
        }
    }
}
