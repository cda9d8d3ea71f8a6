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
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.TrackScreen as TrackScreenView
import app.common.format
import app.common.getAppLocale
import app.common.rememberCurrencyFormatter
import app.theme.LocalShowBalance
import app.theme.captionStyle
import app.theme.spacing
import app.ui.rangetime.RangeTimeSelector
import app.money.AmountInfo
import app.statistics.userAmountAbs
import com.velreto.valdato.R
import com.velreto.valdato.core.presentation.component.range_time_selector.RangeTime
import com.velreto.valdato.stats.presentation.StatsType
import com.velreto.valdato.stats.presentation.title
import stats.summary.screen.BottomSheetController
import stats.summary.screen.DetailsContent
import stats.summary.screen.StatsFilterAction
import valdato.component.LoadingIndicator

/** The expense or income trend of [StatsTransactionsTrendViewModel]. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun StatsTransactionsTrendScreen(
    contentPadding: PaddingValues,
    viewModel: StatsTransactionsTrendViewModel = hiltViewModel()
) {
    TrackScreenView("Stats Trend")
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val controller = remember { BottomSheetController(scope, sheetState) }
    val rangeTimeState = viewModel.rangeTimeState
    val currencyFormat = rememberCurrencyFormatter()
    val locale = LocalContext.current.getAppLocale()
    val showBalance = LocalShowBalance.current
    val isExpense = uiState.statsType == StatsType.TransactionsTrend.EXPENSE

    BackHandler(enabled = sheetState.isVisible) { controller.hide() }

    ModalBottomSheetLayout(
        sheetContent = {
            StatsFilterSheet(
                content = controller.bottomSheet,
                wallets = uiState.wallets,
                selectedWallets = uiState.selectedWallets,
                categories = uiState.categories,
                selectedCategories = uiState.selectedCategories,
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
                title = uiState.statsType.title,
                onFilterClick = { controller.setVisible() },
                onShowBalanceClick = { viewModel.onAction(StatsFilterAction.OnFlipShowBalance) }
            )
            StatsFilterBox(
                visible = controller.isVisible,
                onClickWalletSelector = { controller.show(DetailsContent.Wallets) },
                onClickCategorySelector = { controller.show(DetailsContent.Categories) },
                wallets = uiState.wallets,
                selectedWallets = uiState.selectedWallets,
                categories = uiState.categories,
                selectedCategories = uiState.selectedCategories,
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
                        balanceEnabled = showBalance,
                        balanceText = uiState.transactionTrendStats?.total?.let { currencyFormat.format(it) }.orEmpty()
                    )
                }
                item(key = "chart") {
                    if (uiState.isLoadingChart) {
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { LoadingIndicator() }
                    } else {
                        StatsBarChart(
                            chartData = uiState.chartData,
                            currency = uiState.transactionTrendStats?.total?.currency.orEmpty(),
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
                uiState.transactionTrendStats?.let { stats ->
                    item(key = "stats") {
                        Column(modifier = Modifier.padding(vertical = MaterialTheme.spacing.medium)) {
                            StatsDifferenceRow(
                                amount = stats.amountDifferenceWithPreviousPeriod,
                                percentage = stats.percentageDifferenceWithPreviousPeriod,
                                isExpense = isExpense
                            )
                            StatsFigureRow(caption = stringResource(R.string.stats_daily_average), amount = stats.dailyAverage)
                            stats.biggestTransaction?.let {
                                StatsFigureRow(
                                    caption = stringResource(R.string.stats_biggest_transaction),
                                    amount = AmountInfo(it.userAmountAbs(), stats.total.currency)
                                )
                            }
                            stats.smallestTransaction?.let {
                                StatsFigureRow(
                                    caption = stringResource(R.string.stats_smallest_transaction),
                                    amount = AmountInfo(it.userAmountAbs(), stats.total.currency)
                                )
                            }
                        }
                    }
                }
                item(key = "list_title") {
                    Text(
                        text = stringResource(R.string.stats_daily_totals),
                        modifier = Modifier.padding(vertical = MaterialTheme.spacing.small),
                        style = MaterialTheme.typography.subtitle1
                    )
                }
                if (uiState.isLoadingDateTotalList) {
                    item(key = "list_loading") {
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { LoadingIndicator() }
                    }
                } else if (uiState.dateTotalList.isEmpty()) {
                    item(key = "empty") {
                        Text(
                            text = stringResource(R.string.no_transactions_found),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(MaterialTheme.spacing.medium),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.captionStyle
                        )
                    }
                }
                uiState.dateTotalList.forEach { entry ->
                    val day = entry.value
                    val selected = uiState.selectedDateTransactions.date == day.date
                    item(key = day.date.toEpochDay()) {
                        StatsSelectableRow(selected = selected, onClick = { viewModel.onDateSelected(day.date) }) {
                            StatsAmountRow(
                                caption = day.date.format(locale).asString(),
                                amount = currencyFormat.format(day.totalAmount)
                            )
                        }
                    }
                    if (selected) {
                        items(uiState.selectedDateTransactions.transactions, key = { it.id }) { transaction ->
                            StatsTransactionRow(transaction = transaction)
                        }
                    }
                }
            }
        }
    }
}
