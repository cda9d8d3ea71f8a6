/*
 * Keeps the selected categories tab in Compose state, starting from the pager's current page, and
 * animates the pager in the given scope.
 */
package com.velreto.valdato.category.presentation.screen.main

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CategoryTabsState(
    val pagerState: PagerState,
    private val scope: CoroutineScope,
) {
    /**
     * The current page is used as an index into CategoriesTab.entries.
     */
    private val selectedTabState = mutableStateOf(CategoriesTab.entries[pagerState.currentPage])
    var selectedTab: CategoriesTab
        get() = selectedTabState.value
        set(value) {
            selectedTabState.value = value
        }

    /**
     * Does not change selectedTab; callers update it separately.
     */
    fun scrollToPage(page: Int) {
        scope.launch { pagerState.animateScrollToPage(page) }
    }
}
