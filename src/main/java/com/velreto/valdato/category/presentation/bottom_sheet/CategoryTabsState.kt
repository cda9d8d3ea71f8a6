/*
 * Keeps the tab and category selection for a category bottom sheet in Compose state, so readers
 * recompose when it changes. The starting tab comes from the pager's current page, and
 * animateToPage scrolls the pager without changing selectedTab.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import category.ui.ParentCategoryUi as Category

internal class CategoryTabsState(
    val pagerState: PagerState,
    private val scope: CoroutineScope
) {
    /**
     * Throws if currentPage is not a valid index into AllCategoriesTab.entries.
     */
    private val selectedTabState = mutableStateOf(AllCategoriesTab.entries[ pagerState.currentPage ])
    private val selectedCategoriesState = mutableStateOf<List<Category>>(emptyList())

    var selectedTab: AllCategoriesTab
        get() = selectedTabState.value
        set(value) {
            selectedTabState.value = value
        }

    var selectedCategories: List<Category>
        get() = selectedCategoriesState.value
        set(value) {
            selectedCategoriesState.value = value
        }

    fun animateToPage(page: Int) {
        scope.launch {
            pagerState.animateScrollToPage(page = page)
        }
    }

    fun toggleParentCategory(parentCategoryUi: Category) {
        // A new list is assigned rather than mutated, so the state registers the change.
        selectedCategories = if (selectedCategories.contains(parentCategoryUi)) {
            selectedCategories - parentCategoryUi
        } else {
            selectedCategories + parentCategoryUi
        }
    }
}
