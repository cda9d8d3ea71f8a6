/*
 * Draws the tab row indicator for the ModelsTab entry at the pager's current page.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable
import valdato.component.TabIndicator

internal class TabIndicatorLambda(private val state: PagerState) : @Composable (List<TabPosition>) -> Unit {

    @Composable
    override fun invoke(tabPositions: List<TabPosition>) {
        // currentPage indexes ModelsTab.entries directly, so pager pages must map one-to-one onto
        // the entries.
        TabIndicator(tabPositions, ModelsTab.entries[state.currentPage])
    }
}
