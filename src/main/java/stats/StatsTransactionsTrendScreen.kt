/*
 * Draws the expense or income trend from the view model's state inside StatsInfoScaffold: the
 * daily bar chart, the comparison and figure rows once stats exist, and the list of days with
 * their totals. Choosing a day asks the view model for its transactions, which appear right under
 * that day's row. Filter and time choices go straight to the view model.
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
import app.money.AmountInfo
import app.statistics.userAmountAbs
import com.velreto.valdato.R
import com.velreto.valdato.stats.presentation.StatsType
import com.velreto.valdato.stats.presentation.title

/** The expense or income trend of [StatsTransactionsTrendViewModel]. */
@Composable
fun StatsTransactionsTrendScreen(
    contentPadding: PaddingValues,
    viewModel: StatsTransactionsTrendViewModel = hiltViewModel()
) {
    TrackScreenView("Stats Trend")
    // Collection stops while the lifecycle is below started, so no updates are drawn in the
    // background.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val currencyFormat = rememberCurrencyFormatter()
    val locale = LocalContext.current.getAppLocale()
    // Decides the colours of the difference row: for expenses a rise takes the expense colour.
    val isExpense = uiState.statsType == StatsType.TransactionsTrend.EXPENSE

    StatsInfoScaffold(
        contentPadding = contentPadding,
        title = uiState.statsType.title,
        rangeTimeState = viewModel.rangeTimeState,
        wallets = uiState.wallets,
        selectedWallets = uiState.selectedWallets,
        categories = uiState.categories,
        selectedCategories = uiState.selectedCategories,
        total = uiState.transactionTrendStats?.total,
        isLoadingChart = uiState.isLoadingChart,
        onAction = viewModel::onAction,
        onTimeGroupingSelected = viewModel::onTimeGroupingSelected,
        chart = { currency ->
            StatsBarChart(chartData = uiState.chartData, currency = currency, modifier = Modifier.fillMaxWidth())
        }
    ) {
        // The comparison and the figures appear only once the first stats have been computed.
        uiState.transactionTrendStats?.let { stats ->
            item(key = "stats") {
                Column(modifier = Modifier.padding(vertical = MaterialTheme.spacing.medium)) {
                    StatsDifferenceRow(
                        amount = stats.amountDifferenceWithPreviousPeriod,
                        percentage = stats.percentageDifferenceWithPreviousPeriod,
                        isExpense = isExpense
                    )
                    StatsFigureRow(caption = stringResource(R.string.stats_daily_average), amount = stats.dailyAverage)
                    // The biggest and smallest transactions are shown by absolute user amount in
                    // the total's currency, and are left out when the range has no transactions.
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
        // Shows a loading indicator while the totals load, and the empty message when no day has a
        // total.
        statsListTitle(
            title = R.string.stats_daily_totals,
            isLoading = uiState.isLoadingDateTotalList,
            isEmpty = uiState.dateTotalList.isEmpty()
        )
        // Days come newest first and only with a non-zero total; each key is the day's epoch day,
        // so each date gets its own key.
        uiState.dateTotalList.forEach { entry ->
            val day = entry.value
            // A day is chosen when it equals the date of the transactions in state, which the view
            // model defaults to the newest listed day.
            val selected = uiState.selectedDateTransactions.date == day.date
            item(key = day.date.toEpochDay()) {
                StatsSelectableRow(selected = selected, onClick = { viewModel.onDateSelected(day.date) }) {
                    StatsAmountRow(
                        caption = day.date.format(locale).asString(),
                        amount = currencyFormat.format(day.totalAmount)
                    )
                }
            }
            // The chosen day's transactions are inserted right after its row, keyed by transaction
            // id.
            if (selected) {
                items(uiState.selectedDateTransactions.transactions, key = { it.id }) { transaction ->
                    StatsTransactionRow(transaction = transaction)
                }
            }
        }
    }
}
