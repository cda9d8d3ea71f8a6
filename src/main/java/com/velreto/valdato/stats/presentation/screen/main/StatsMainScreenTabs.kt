/*
 * Renders one tab per StatsTab entry as a composable function object. A tab shows as selected when
 * its entry equals the pager's current page. Tapping it launches an animated pager scroll in the
 * supplied coroutine scope.
 */
package com.velreto.valdato.stats.presentation.screen.main

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StatsMainScreenTabs(
    private val tabRowState: PagerState,
    private val scope: CoroutineScope
) : @Composable () -> Unit {

    // Scrolls the pager to the page that belongs to the given tab.
    private fun launchTabScroll(
        scope : CoroutineScope,
        tabRowState: PagerState,
        tab : StatsTab
    ){
        // animateScrollToPage suspends, so it must run in a coroutine, because the click handler
        // itself is not suspending.
        scope.launch {
            // The page index is the tab's ordinal, so the enum order must match the page order.
            tabRowState.animateScrollToPage(tab.ordinal)
        }
    }

    @Composable
    override fun invoke() {
        StatsTab.entries.forEach { tab ->
            Tab(
                selected = StatsTab.entries[tabRowState.currentPage] == tab,
                onClick = {
                    launchTabScroll(
                        scope= scope,
                        tabRowState = tabRowState,
                        tab = tab
                    )
                },
                text = {
                    Text(
                        text = tab.title.asString()
                    )
                }
            )
        }
    }
}
