package stats

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.TrackScreen as TrackScreenView
import app.common.format
import app.common.getAppLocale
import app.common.rememberCurrencyFormatter
import app.theme.LocalShowBalance
import app.theme.spacing
import app.ui.rangetime.RangeTimeSelector
import com.velreto.valdato.R
import com.velreto.valdato.core.presentation.component.range_time_selector.RangeTime
import com.velreto.valdato.stats.presentation.StatsType
import com.velreto.valdato.stats.presentation.title
import stats.summary.screen.BottomSheetController
import stats.summary.screen.DetailsContent
import stats.summary.screen.StatsFilterAction
import valdato.component.LoadingIndicator

/** The wallet trend of [StatsWalletTrendViewModel]. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun StatsWalletTrendScreen(
    contentPadding: PaddingValues,
    viewModel: StatsWalletTrendViewModel = hiltViewModel()
) {
    TrackScreenView("Stats Wallet Trend")
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val controller = remember { BottomSheetController(scope, sheetState) }
    val rangeTimeState = viewModel.rangeTimeState
    val currencyFormat = rememberCurrencyFormatter()
    val locale = LocalContext.current.getAppLocale()

    BackHandler(enabled = sheetState.isVisible) { controller.hide() }

    ModalBottomSheetLayout(
        sheetContent = {
            StatsFilterSheet(
                content = controller.bottomSheet,
                wallets = uiState.wallets,
                selectedWallets = uiState.selectedWallets,
                categories = emptyList(),
                selectedCategories = emptyList(),
                onAction = viewModel::onAction
            )
        },
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
            .padding(contentPadding),
        sheetState = sheetState
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            StatsTopBar(
                title = StatsType.WalletTrend.title,
                onFilterClick = { controller.setVisible() },
                onShowBalanceClick = { viewModel.onAction(StatsFilterAction.OnFlipShowBalance) }
            )
            StatsFilterBox(
                visible = controller.isVisible,
                onClickWalletSelector = { controller.show(DetailsContent.Wallets) },
                onClickCategorySelector = null,
                wallets = uiState.wallets,
                selectedWallets = uiState.selectedWallets,
                categories = emptyList(),
                selectedCategories = emptyList(),
                rangeTime = rangeTimeState.getRangeTime(),
                onTimeGroupingSelected = viewModel::onTimeGroupingSelected
            )
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = MaterialTheme.spacing.medium)
            ) {
                item(key = "range") {
                    RangeTimeSelector(
                        rangeTimeState = rangeTimeState,
                        enabled = rangeTimeState.getRangeTime() != RangeTime.Custom,
                        balanceEnabled = LocalShowBalance.current,
                        balanceText = uiState.trendWalletsStats?.endAmount?.let { currencyFormat.format(it) }.orEmpty()
                    )
                }
                item(key = "chart") {
                    if (uiState.isLoadingChart) {
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { LoadingIndicator() }
                    } else {
                        StatsBarChart(
                            chartData = uiState.chartData,
                            currency = uiState.trendWalletsStats?.endAmount?.currency.orEmpty(),
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
                uiState.trendWalletsStats?.let { stats ->
                    item(key = "stats") {
                        Column(modifier = Modifier.padding(vertical = MaterialTheme.spacing.medium)) {
                            StatsFigureRow(caption = stringResource(R.string.wallet_starting_balance), amount = stats.startAmount)
                            StatsFigureRow(caption = stringResource(R.string.stats_ending_balance), amount = stats.endAmount)
                            StatsDifferenceRow(amount = stats.differenceAmount, percentage = null, isExpense = false)
                        }
                    }
                }
                item(key = "list_title") {
                    Text(
                        text = stringResource(R.string.stats_daily_balances),
                        modifier = Modifier.padding(vertical = MaterialTheme.spacing.small),
                        style = MaterialTheme.typography.subtitle1
                    )
                }
                if (uiState.isLoadingDateBalanceList) {
                    item(key = "list_loading") {
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { LoadingIndicator() }
                    }
                } else {
                    items(uiState.dateBalanceList, key = { it.value.date.toEpochDay() }) { entry ->
                        StatsAmountRow(
                            caption = entry.value.date.format(locale).asString(),
                            amount = currencyFormat.format(entry.value.totalAmount)
                        )
                    }
                }
            }
        }
    }
}
