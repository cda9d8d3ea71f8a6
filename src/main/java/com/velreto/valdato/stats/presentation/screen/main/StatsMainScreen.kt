/*
 * Builds the stats landing screen: an app bar holding a tab row, above a horizontal pager whose
 * pages list cards that each open one stats destination. StatsMainScreen passes a fixed name to
 * the aliased TrackScreen call, then hands off to StatsMainScreenContent. That function owns the
 * pager state and a coroutine scope. The pager's current page drives which tab is selected and
 * where the indicator sits, while tapping a tab scrolls the pager, so the pager state is the
 * single source for both. Page composables build StatsRow cards whose clicks call goToScreen with
 * a StatsRoute, leaving actual navigation to the caller.
 */
package com.velreto.valdato.stats.presentation.screen.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import analytics.TrackScreen as ScreenTitle
import valdato.component.ValdaToAppBar
import stats.navigation.StatsRoute
import com.velreto.valdato.stats.presentation.StatsType
import com.velreto.valdato.stats.presentation.description
import com.velreto.valdato.stats.presentation.icon
import com.velreto.valdato.stats.presentation.title
import kotlinx.coroutines.launch
import app.theme.spacing
import app.theme.titleStyle

@Composable
fun StatsMainScreen(
    goToScreen: (route: StatsRoute) -> Unit,
    contentPadding: PaddingValues
) {
    ScreenTitle("Stats Main")

    StatsMainScreenContent(goToScreen, contentPadding)
}

@Composable
private fun StatsMainScreenContent(
    goToScreen: (route: StatsRoute) -> Unit,
    contentPadding: PaddingValues
) {
    val scope = rememberCoroutineScope()
    // The page count is read from StatsTab.entries, so the enum's declaration order fixes each
    // page index used by the tabs, the pager key and the when below.
    val pagerState = rememberPagerState(pageCount = { StatsTab.entries.size } )

    Column (
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
    ) {
        ValdaToAppBar(
            title = { Text(text = "Stats") }
        ) {
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                backgroundColor = MaterialTheme.colors.primary,
                contentColor = contentColorFor(MaterialTheme.colors.primary),
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage])
                    )
                },
                divider = {
                    TabRowDefaults.Divider()
                }
            ) {
                // index and tab come from the same entries list, so the selected check compares
                // page numbers directly; for example, page 1 marks the second entry's tab as
                // selected.
                StatsTab.entries.forEachIndexed { index, tab ->
                    Tab(
                        selected = (pagerState.currentPage == index),
                        onClick = {
                            scope.launch {
                                // animateScrollToPage suspends, so it must run in the remembered
                                // scope rather than the click callback itself; indexOf(tab) yields
                                // the same value as index in this loop.
                                pagerState.animateScrollToPage(StatsTab.entries.indexOf(tab))
                            }
                        },
                        text = {
                            Text(text = tab.name)
                        }
                    )
                }
            }
        }

        HorizontalPager(
            state = pagerState,
            key = { StatsTab.entries[it] }
        ) {
            // Maps the page index back to its tab; every branch gets the same full-size modifier
            // with medium padding.
            when (StatsTab.entries[it]) {
                StatsTab.Expenses -> ExpensePageContent(
                    goToScreen,
                    Modifier
                        .fillMaxSize()
                        .padding(MaterialTheme.spacing.medium)
                )
                StatsTab.Income -> IncomePageContent(
                    goToScreen,
                    Modifier
                        .fillMaxSize()
                        .padding(MaterialTheme.spacing.medium)
                )
                StatsTab.Wallet -> WalletPageContent(
                    goToScreen,
                    Modifier
                        .fillMaxSize()
                        .padding(MaterialTheme.spacing.medium)
                )
            }
        }
    }
}

/**
 * Clickable Card is an experimental Material API here, hence the opt-in; title, description and
 * icon all come from extension properties on StatsType, so the row only renders what the type
 * supplies.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun StatsRow(
    type: StatsType,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val title = type.title
    val description = type.description
    val icon = type.icon

    Card(
        onClick = onClick,
        modifier = modifier
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(MaterialTheme.spacing.medium),
            horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small)
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleStyle
                )
                Text(
                    text = description,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}

/**
 * The wallet page has a single row, and its route is a fixed object that takes no type argument.
 */
@Composable
private fun WalletPageContent(
    goToScreen: (route: StatsRoute) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium)
    ) {
        StatsRow(
            type = StatsType.WalletTrend,
            onClick = { goToScreen(StatsRoute.StatsWalletTrend) },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Each row passes the same EXPENSE value both as its displayed type and inside its route, so a
 * card's label always matches the screen it opens: trend, then category breakdown, then summary.
 */
@Composable
private fun ExpensePageContent(
    goToScreen: (route: StatsRoute) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium)
    ) {
        StatsRow(
            type = StatsType.TransactionsTrend.EXPENSE,
            onClick = { goToScreen(StatsRoute.StatsTrend(StatsType.TransactionsTrend.EXPENSE)) },
            modifier = Modifier.fillMaxWidth()
        )
        StatsRow(
            type = StatsType.CategoryBreakdown.EXPENSE,
            onClick = { goToScreen(StatsRoute.StatsBreakdown(StatsType.CategoryBreakdown.EXPENSE)) },
            modifier = Modifier.fillMaxWidth()
        )
        StatsRow(
            type = StatsType.Summary.EXPENSE,
            onClick = { goToScreen(StatsRoute.StatsSummary(StatsType.Summary.EXPENSE)) },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Same three rows in the same order as the expense page, with INCOME values for both the card type
 * and the route argument.
 */
@Composable
private fun IncomePageContent(
    goToScreen: (route: StatsRoute) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium)
    ) {
        StatsRow(
            type = StatsType.TransactionsTrend.INCOME,
            onClick = { goToScreen(StatsRoute.StatsTrend(StatsType.TransactionsTrend.INCOME)) },
            modifier = Modifier.fillMaxWidth()
        )
        StatsRow(
            type = StatsType.CategoryBreakdown.INCOME,
            onClick = { goToScreen(StatsRoute.StatsBreakdown(StatsType.CategoryBreakdown.INCOME)) },
            modifier = Modifier.fillMaxWidth()
        )
        StatsRow(
            type = StatsType.Summary.INCOME,
            onClick = { goToScreen(StatsRoute.StatsSummary(StatsType.Summary.INCOME)) },
            modifier = Modifier.fillMaxWidth()
        )
    }
}
