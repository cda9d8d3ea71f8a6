/*
 * Draws the wallet trend inside StatsInfoScaffold: a bar chart of the daily balances, a block with
 * the starting and ending balance and their difference, and a list of daily balances, newest
 * first. State comes from StatsWalletTrendViewModel's state flow, and filter and grouping events
 * go straight back to its methods. The scaffold gets the view model's rangeTimeState, which the
 * view model watches to reload its data.
 */
package stats

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.TrackScreen as TrackScreenView
import app.common.format
import app.common.getAppLocale
import app.common.rememberCurrencyFormatter
import app.theme.spacing
import com.velreto.valdato.R
import com.velreto.valdato.stats.presentation.StatsType
import com.velreto.valdato.stats.presentation.title

/** The wallet trend of [StatsWalletTrendViewModel]. */
@Composable
fun StatsWalletTrendScreen(
    contentPadding: PaddingValues,
    viewModel: StatsWalletTrendViewModel = hiltViewModel()
) {
    TrackScreenView("Stats Wallet Trend")
    // Collected with the lifecycle, so updates stop while the screen is below the started state.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val currencyFormat = rememberCurrencyFormatter()
    val locale = LocalContext.current.getAppLocale()

    // Categories are null and none are selected, since this trend filters by wallet only; the
    // total is the ending balance, null until the stats arrive.
    StatsInfoScaffold(
        contentPadding = contentPadding,
        title = StatsType.WalletTrend.title,
        rangeTimeState = viewModel.rangeTimeState,
        wallets = uiState.wallets,
        selectedWallets = uiState.selectedWallets,
        categories = null,
        selectedCategories = emptyList(),
        total = uiState.trendWalletsStats?.endAmount,
        isLoadingChart = uiState.isLoadingChart,
        onAction = viewModel::onAction,
        onTimeGroupingSelected = viewModel::onTimeGroupingSelected,
        chart = { currency ->
            StatsBarChart(chartData = uiState.chartData, currency = currency, modifier = Modifier.fillMaxWidth())
        }
    ) {
        // The figures block is added only once stats exist, under the fixed key "stats".
        uiState.trendWalletsStats?.let { stats ->
            item(key = "stats") {
                Column(modifier = Modifier.padding(vertical = MaterialTheme.spacing.medium)) {
                    StatsFigureRow(caption = stringResource(R.string.wallet_starting_balance), amount = stats.startAmount)
                    StatsFigureRow(caption = stringResource(R.string.stats_ending_balance), amount = stats.endAmount)
                    StatsDifferenceRow(amount = stats.differenceAmount, percentage = null, isExpense = false)
                }
            }
        }
        // isEmpty is always false here, whatever dateBalanceList holds.
        statsListTitle(title = R.string.stats_daily_balances, isLoading = uiState.isLoadingDateBalanceList, isEmpty = false)
        // The rows are left out while isLoadingDateBalanceList is true, so old balances disappear
        // during each reload.
        if (!uiState.isLoadingDateBalanceList) {
            // Rows are keyed by epoch day, so a date repeated in the list would give two rows the
            // same key.
            items(uiState.dateBalanceList, key = { it.value.date.toEpochDay() }) { entry ->
                StatsAmountRow(
                    caption = entry.value.date.format(locale).asString(),
                    amount = currencyFormat.format(entry.value.totalAmount)
                )
            }
        }
    }
}
