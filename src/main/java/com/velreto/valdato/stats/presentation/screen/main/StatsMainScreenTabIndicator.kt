/*
 * Draws the stats tab row's indicator under the tab that matches the pager's current page.
 */
package com.velreto.valdato.stats.presentation.screen.main

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable
import valdato.component.TabIndicator

internal class StatsMainScreenTabIndicator(
    private val tabRowState: PagerState
) : @Composable (List<TabPosition>) -> Unit {
    @Composable
    override operator fun invoke(
        tabPositions: List<TabPosition>
    ) {
        // currentPage indexes StatsTab.entries directly, so the pager must have one page per
        // entry, in the same order.
        TabIndicator(
            tabPositions = tabPositions,
            selectedTab = StatsTab.entries[tabRowState.currentPage]
        )
    }
}
