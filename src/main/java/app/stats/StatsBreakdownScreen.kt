/*
 * Draws the category breakdown from the ViewModel's state inside the shared stats scaffold. It
 * shows a pie chart, then a summary block with the change against the previous period and the
 * biggest and smallest categories, then the list of category totals. Clicking a category row
 * selects it through the ViewModel, and that category's transactions are inserted as list items
 * right under its row. A second click on the same row removes them again.
 */
package app.stats

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.TrackScreen as TrackScreenView
import app.common.rememberCurrencyFormatter
import app.statistics.CategoryStats
import app.theme.spacing
import com.velreto.valdato.R
import com.velreto.valdato.stats.presentation.StatsType
import com.velreto.valdato.stats.presentation.title
import stats.StatsAmountRow
import stats.StatsDifferenceRow
import stats.StatsInfoScaffold
import stats.StatsPieChart
import stats.StatsSelectableRow
import stats.StatsTransactionRow
import stats.statsListTitle

/** The expense or income breakdown by category of [StatsBreakdownViewModel]. */
@Composable
fun StatsBreakdownScreen(
    contentPadding: PaddingValues,
    viewModel: StatsBreakdownViewModel = hiltViewModel()
) {
    // Reports the screen to analytics under its name.
    TrackScreenView("Stats Breakdown")
    // Collected with the lifecycle, so state updates are gathered only while the screen is at
    // least started.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val currencyFormat = rememberCurrencyFormatter()
    // One flag for the whole screen, passed to every difference row so the same rows can show
    // expense and income changes.
    val isExpense = uiState.statsType == StatsType.CategoryBreakdown.EXPENSE
    // The chosen category is the first half of the pair the ViewModel keeps, and null means none
    // is chosen.
    val selectedCategory = uiState.selectedCategoryTransactions.first
    val onCategoryClick: (CategoryStats) -> Unit = { stats ->
        // A second click on the chosen category closes its transactions
        viewModel.onCategorySelected(stats.category.takeIf { it.id != selectedCategory?.id })
    }

    // Filter actions and time grouping go straight to the ViewModel. The chart slot receives its
    // currency from the scaffold.
    StatsInfoScaffold(
        contentPadding = contentPadding,
        title = uiState.statsType.title,
        rangeTimeState = viewModel.rangeTimeState,
        wallets = uiState.wallets,
        selectedWallets = uiState.selectedWallets,
        categories = uiState.categories,
        selectedCategories = uiState.selectedCategories,
        total = uiState.breakDownCategoryStats?.total,
        isLoadingChart = uiState.isLoadingChart,
        onAction = viewModel::onAction,
        onTimeGroupingSelected = viewModel::onTimeGroupingSelected,
        chart = { currency ->
            StatsPieChart(chartData = uiState.chartData, currency = currency, modifier = Modifier.fillMaxWidth())
        }
    ) {
        // The summary block is left out while breakDownCategoryStats is null, that is, until a
        // breakdown has arrived.
        uiState.breakDownCategoryStats?.let { stats ->
            item(key = "stats") {
                Column(modifier = Modifier.padding(vertical = MaterialTheme.spacing.medium)) {
                    StatsDifferenceRow(
                        amount = stats.amountDifferenceWithPreviousPeriod,
                        percentage = stats.percentageDifferenceWithPreviousPeriod,
                        isExpense = isExpense
                    )
                    // The biggest and smallest rows appear only when the summary holds them, and
                    // their amounts arrive already unsigned from the ViewModel.
                    stats.maxCategoryStats?.let {
                        StatsAmountRow(
                            caption = stringResource(R.string.stats_biggest_category) + ": " + it.category.name,
                            amount = currencyFormat.format(it.currentPeriodAmount)
                        )
                    }
                    stats.minCategoryStats?.let {
                        StatsAmountRow(
                            caption = stringResource(R.string.stats_smallest_category) + ": " + it.category.name,
                            amount = currencyFormat.format(it.currentPeriodAmount)
                        )
                    }
                }
            }
        }
        // The title gets the loading and empty flags of the list below, so it can reflect a
        // pending or empty list.
        statsListTitle(
            title = R.string.stats_category_totals,
            isLoading = uiState.isLoadingCategoryTotalList,
            isEmpty = uiState.categoryTotalList.isEmpty()
        )
        // This runs in the lazy-list builder, so each category adds its own item and, when it is
        // selected, its transaction items right after it. Keys must stay unique across the whole
        // list, including the "stats" key.
        uiState.categoryTotalList.forEach { stats ->
            val selected = selectedCategory?.id == stats.category.id
            item(key = stats.category.id) {
                // The click goes through onCategoryClick, which selects this category or clears
                // the selection when it is already chosen.
                StatsSelectableRow(selected = selected, onClick = { onCategoryClick(stats) }) {
                    Column {
                        StatsAmountRow(
                            caption = stats.category.name,
                            amount = currencyFormat.format(stats.currentPeriodAmount)
                        )
                        StatsDifferenceRow(
                            amount = stats.amountDifferenceWithPreviousPeriod,
                            percentage = stats.percentageDifferenceWithPreviousPeriod,
                            isExpense = isExpense
                        )
                    }
                }
            }
            if (selected) {
                // Transactions are keyed by their id, so rows keep their identity when the list is
                // rebuilt.
                items(uiState.selectedCategoryTransactions.second, key = { it.id }) { transaction ->
                    StatsTransactionRow(transaction = transaction)
                }
            }
        }
    }
}
