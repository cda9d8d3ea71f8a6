/*
 * Holds the category tab selection as Compose state and scrolls the pager with an animation when
 * asked. The first selected tab is the enum entry at the pager's current page.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.pager.PagerState
import app.category.model.ParentCategory as CategoryGroup2
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CategoryTabController(val pagerState: PagerState, private val scope: CoroutineScope) {
    /**
     * The pager's current page must be below the number of AllCategoryGroupTab entries, or this
     * lookup throws.
     */
    var selectedTab: AllCategoryGroupTab by mutableStateOf(
        value = AllCategoryGroupTab.entries[pagerState.currentPage]
    )

    private var groups by mutableStateOf<List<CategoryGroup2>>(value = listOf())

    fun scrollToPage(page: Int) {
        // Launching instead of suspending lets non-coroutine callers use this; the animation runs
        // in the given scope.
        scope.launch {
            pagerState.animateScrollToPage(page)
        }
    }
}
