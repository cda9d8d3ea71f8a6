/*
 * Acts as the pager's page content as a composable function object that is built once with the
 * states it reads. It filters the shared chart list down to the page's ChartContent and shows
 * either an empty message or a keyed LazyColumn whose rows ChartItemContentLambda draws. Chart
 * taps go out through onChartSelected, and the tab sync writes into the selectedTab state owned by
 * the caller.
 */
package com.velreto.valdato.chart.presentation.screen.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.chart.model.Chart2
import app.theme.spacing
import com.velreto.valdato.R
import com.velreto.valdato.chart.ChartContent
import kotlinx.coroutines.CoroutineScope

/**
 * One page of the chart pager: the charts of the page's tab (expenses, income, wallet balance).
 * Keeps the selected tab in step with the page the pager settles on.
 */
internal class ChartPagerContentLambda(
    private val tabState: PagerState,
    private val onChartSelected: (String) -> Unit,
    private val scope: CoroutineScope,
    private val appBarState: ModalBottomSheetState,
    private val selectedTab: MutableState<ChartTab>,
    private val charts: State<List<Chart2>>,
) : @Composable (PagerScope, Int) -> Unit {

    @Composable
    override fun invoke(pagerScope: PagerScope, page: Int) {
        // Every composed page runs this effect, so neighbouring pages write the same value. Keying
        // on settledPage makes it fire only after a swipe settles, not halfway through one.
        LaunchedEffect(tabState.settledPage) {
            selectedTab.value = ChartTab.entries[tabState.settledPage]
        }
        // The Wallet tab shows WalletBalance charts, and the other tabs match their own
        // ChartContent.
        val content = when (ChartTab.entries[page]) {
            ChartTab.Expenses -> ChartContent.Expenses
            ChartTab.Income -> ChartContent.Income
            ChartTab.Wallet -> ChartContent.WalletBalance
        }
        // The filter reruns on each recomposition; reading charts.value makes the page recompose
        // whenever the list changes.
        val items = charts.value.filter { it.content == content }
        // Returning early skips the list entirely when no chart matches this page.
        if (items.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = stringResource(R.string.common_empty_module_text), style = MaterialTheme.typography.subtitle1)
            }
            return
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(MaterialTheme.spacing.medium),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
        ) {
            // The count and the key mapper both use the filtered list, so the keys stay aligned
            // with the indices that itemContent receives.
            items(
                count = items.size,
                key = ChartTabIndexMapper({ chart: Chart2 -> chart.id }, items),
                itemContent = { index -> ChartItemContentLambda(items, onChartSelected)(this, index) },
            )
        }
    }
}
