package com.velreto.valdato.chart.presentation.screen.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import valdato.component.LoadingIndicator
import kotlinx.coroutines.CoroutineScope
import app.chart.model.Chart2 as Chart

/**
 * Body of the collapsing app bar box on the chart main screen: a full-size column
 * holding the chart pager, overlaid with a centered loading indicator while the
 * charts are still loading.
 */
internal class ChartMainContentLambda(
    private val viewModel: ChartMainViewModel,
    private val tabState: PagerState,
    private val onChartSelected: (String) -> Unit,
    private val scope: CoroutineScope,
    private val appBarState: ModalBottomSheetState,
    private val selectedTab: MutableState<ChartTab>,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        val charts = viewModel.charts.collectAsStateWithLifecycle()

        Column(modifier = Modifier.fillMaxSize()) {
            HorizontalPager(
                state = tabState,
                // One page per chart tab, keyed by the tab itself
                key = { page -> ChartTab.entries[page] },
                pageContent = { page -> ChartPagerContentLambda(tabState, onChartSelected, scope, appBarState, selectedTab, charts)(this, page) },
            )
        }

        val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                LoadingIndicator()
            }
        }
    }
}
