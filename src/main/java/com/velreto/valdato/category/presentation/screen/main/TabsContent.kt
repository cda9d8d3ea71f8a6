/*
 * Draws one Tab per CategoriesTab entry and highlights the selected one. A click selects the tab
 * and scrolls the pager to its ordinal, so entry order must match page order.
 */
package com.velreto.valdato.category.presentation.screen.main

import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class TabsContent(private val state: CategoryTabsState) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        CategoriesTab.entries.forEach { tab ->
            Tab(
                selected = state.selectedTab == tab,
                onClick = remember(state, tab) {
                    {
                        state.selectedTab = tab
                        state.scrollToPage(tab.ordinal)
                    }
                },
                text = {
                    Text(text = tab.title.asString())
                },
            )
        }
    }
}
