/*
 * Renders one lazy-list item: a synthetic parent entry with an empty id and the no_any label,
 * whose children are the state's filtered groups, shown as an expandable checkable row. Expansion
 * lives in the caller-supplied selectedState boolean, which flips on each expand click. Each
 * checkbox change goes to state.toggleCategory and then to the optional onDone callback.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import budget.category.checkable.CategoryRowExpandableCheckable
import com.velreto.valdato.category.R
import category.ui.ParentCategoryUi as Category
import category.ui.CategoryUi

// Expandable category dropdown.
internal class CategoryDropdownItem(
    private val state: CategoryGroupsState,
    private val selectedState: MutableState<Boolean>,
    private val onDone: (() -> Unit)?
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    private fun LazyItemScope.renderItem() {
        val noAny = stringResource(id = R.string.no_any)
        // The wrapper is cached and is rebuilt only when filteredGroups changes.
        val anyCategory = remember(state.filteredGroups) {
            Category(
                parentCategory = CategoryUi("", R.drawable.ic_category_others, noAny),
                subCategories = state.filteredGroups
            )
        }
        // Dropdown list
        CategoryRowExpandableCheckable(
            parentCategory = anyCategory,
            expanded = selectedState.value,
            onClickExpand = { selectedState.value = !selectedState.value },
            selectedCategories = state.selected,
            onCheckedChange = { category ->
                state.toggleCategory(category)
                onDone?.invoke()
            }
        )
    }

    /**
     * Because of this override, an instance can be passed where a LazyItemScope content lambda is
     * expected.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        scope.renderItem()
    }
}
