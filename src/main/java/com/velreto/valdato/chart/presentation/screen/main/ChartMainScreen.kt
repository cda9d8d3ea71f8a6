/*
 * Builds the chart main screen: a modal bottom sheet wraps a collapsing app bar that holds a tab
 * row and the per-tab content. The app bar's icon button shows the sheet, and picking a chart type
 * in the sheet navigates to the add route and then hides the sheet. The selected tab lives in one
 * remembered state that both the tab row and the content lambda receive. Tab clicks also scroll
 * the pager to the matching page. Showing and hiding the sheet are suspend calls, so they are
 * launched in the composition's coroutine scope.
 */
package com.velreto.valdato.chart.presentation.screen.main

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.chart.navigation.ChartRoute
import valdato.component.BoxWithCollapsingAppBar
import valdato.component.ValdaToIconButton as valdaToIconButton
import analytics.TrackScreen
import androidx.compose.foundation.layout.Column
import com.velreto.valdato.R
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun ChartMainScreen(
    contentPaddingValues: PaddingValues,
    goToScreen: (String) -> Unit,
    viewModel: ChartMainViewModel = hiltViewModel(),
) {
    TrackScreen("Chart Main")

    val scope = rememberCoroutineScope()
    // With half-expansion skipped, the sheet moves only between hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )

    // The handler is enabled only while the sheet is visible, so back closes the sheet first and
    // otherwise falls through to normal back navigation.
    BackHandler(enabled = sheetState.isVisible) { scope.launch { sheetState.hide() } }

    ModalBottomSheetLayout(
        sheetContent = {
            ChartAddBottomSheet { chartType ->
                goToScreen(ChartRoute.AddRoute.buildRoute(chartType = chartType))
                // Navigation is requested first and the sheet is hidden afterwards in a coroutine,
                // because hide suspends until its animation ends.
                scope.launch { sheetState.hide() }
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(contentPaddingValues),
        sheetState = sheetState,
        sheetBackgroundColor = MaterialTheme.colors.surface,
    ) {
        // The state object itself is kept, not only the delegated variable, so the same selection
        // can be handed to the content lambda below.
        val currentChartTabState = remember { mutableStateOf(ChartTab.Expenses) }
        var currentChartTab by currentChartTabState
        // Pages and tabs share indices through the enum ordinal; for example, the tab at ordinal 1
        // scrolls the pager to page 1.
        val tabPagerState = rememberPagerState(pageCount = { ChartTab.entries.size })

        BoxWithCollapsingAppBar(
            modifier = Modifier.fillMaxWidth(),
            actions = listOf {
                valdaToIconButton(
                    painter = painterResource(id = R.drawable.ic_info_white),
                    contentDescription = stringResource(id = R.string.content_info),
                    onClick = { scope.launch { sheetState.show() } },
                )
            },
        ) {
            Column {
                TabRow(selectedTabIndex = currentChartTab.ordinal) {
                    ChartTab.entries.forEach { tab ->
                        Tab(
                            selected = currentChartTab == tab,
                            onClick = {
                                currentChartTab = tab
                                scope.launch {
                                    // The selection changes at once, while the pager animates to
                                    // the page afterwards.
                                    tabPagerState.animateScrollToPage(page = tab.ordinal)
                                }
                            },
                            text = { TabTitleText(tab)() },
                        )
                    }
                }
                // The content lambda is invoked with the app bar's receiver scope, so it runs
                // inside that scope.
                ChartMainContentLambda(
                    viewModel,
                    tabPagerState,
                    goToScreen,
                    scope,
                    sheetState,
                    currentChartTabState,
                ).invoke(this@BoxWithCollapsingAppBar)
            }
        }
    }
}
