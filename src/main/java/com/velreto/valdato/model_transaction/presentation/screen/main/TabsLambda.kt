/*
 * Emits one Tab for each ModelsTab entry and marks as selected the one whose ordinal equals the
 * pager's current page. Clicking a tab launches a coroutine in the given scope that animates the
 * pager to that tab's ordinal, so tab order and page order must match.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TabsLambda(private val state: PagerState, private val scope: CoroutineScope) : @Composable () -> Unit {

    private fun launchSelectTab(scope: CoroutineScope, state: PagerState, tab: ModelsTab) {
        // A coroutine is needed because animateScrollToPage suspends, while the click handler is a
        // plain lambda.
        scope.launch { state.animateScrollToPage(tab.ordinal) }
    }

    @Composable
    override fun invoke() {
        val entries = ModelsTab.entries
        for (tab in entries) {
            val selected: Boolean = state.currentPage == tab.ordinal
            // Recreate the click handler only when scope, state or tab changed
            val onClick = remember(scope, state, tab) { { launchSelectTab(scope, state, tab) } }
            Tab(selected = selected, onClick = onClick, text = { TabTitleLambda(tab)() })
        }
    }
}
