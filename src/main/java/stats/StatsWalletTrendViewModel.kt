/*
 * Builds the wallet trend's state from three sources: the wallet filter in StatsFilterHolder, the
 * range in rangeTimeState and the balances from WalletTrendManager. At start the user's wallets
 * are read once and loaded into the filter, whose selection is copied into the state. loadTrend
 * then watches the range and the selected wallets; each change raises both loading flags and
 * switches to a new daily balance stream, whose every emission rebuilds chart, stats and list
 * together.
 */
package stats

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.currency2.ToggleSettingUseCase
import app.dates.DatesWindow
import app.statistics.WalletTrendManager
import app.ui.rangetime.DefaultRangeTimeState
import app.wallet.balance.UserWalletsProvider
import com.velreto.valdato.core.presentation.component.filter_box.TimeGroupingFilter
import com.velreto.valdato.core.presentation.component.range_time_selector.RangeTime
import java.time.LocalDate
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import stats.summary.screen.StatsFilterAction

/**
 * The wallet trend: the chosen wallets' balance at the end of each day of the range (chart and list), with the
 * balance at its start and end and the difference.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class StatsWalletTrendViewModel(
    flipShowAmount: ToggleSettingUseCase,
    private val getAllWalletsWithFinalBalanceInSelectedWorkspace: UserWalletsProvider,
    private val walletTrendManager: WalletTrendManager
) : ViewModel() {

    private val filter = StatsFilterHolder(viewModelScope, flipShowAmount)
    private val uiState = MutableStateFlow(StatsWalletTrendInfoState())
    val state: StateFlow<StatsWalletTrendInfoState> = uiState.asStateFlow()

    /**
     * Starts on the monthly range.
     */
    val rangeTimeState = DefaultRangeTimeState()
        .apply { selectRangeTime(RangeTime.Monthly) }

    init {
        // Only the first emission of the wallets is loaded, with no categories; later changes to
        // the wallets do not reach the filter.
        viewModelScope.launch {
            filter.load(getAllWalletsWithFinalBalanceInSelectedWorkspace.observeUserWallets().first(), emptyList())
        }
        // Null selections, before the filter is loaded, are skipped.
        filter.selection.filterNotNull().onEach { selection ->
            uiState.update { it.copy(wallets = selection.wallets, selectedWallets = selection.selectedWallets) }
        }.launchIn(viewModelScope)
        loadTrend()
    }

    private fun loadTrend() {
        // combine emits only after both the range and the wallets have a value,
        // distinctUntilChanged keeps equal dates from restarting the load, and flatMapLatest
        // cancels the previous window's stream.
        combine(
            snapshotFlow { rangeTimeState.getDates() }.distinctUntilChanged(),
            filter.selectedWallets
        ) { dates, wallets ->
            uiState.update { it.copy(isLoadingChart = true, isLoadingDateBalanceList = true) }
            // The window runs from the first to the last date of the range, both inclusive.
            DatesWindow(startDateInclusive = dates.first(), endDateInclusive = dates.last()) to wallets
        }.flatMapLatest { (datesWindow, wallets) ->
            walletTrendManager.observeDailyBalances(datesWindow, wallets)
        }.onEach { (startBalance, dailyBalances) ->
            uiState.update {
                // The chart uses every day of the range, while the list keeps each day's index in
                // the full list, drops days after today and puts the newest first; on the tenth
                // day of a 30-day range, indexes 0 to 29 shrink to 9 down to 0.
                it.copy(
                    isLoadingChart = false,
                    isLoadingDateBalanceList = false,
                    chartData = dailyBalances.toBarChartData(),
                    trendWalletsStats = walletTrendManager.trendStats(startBalance, dailyBalances),
                    dateBalanceList = dailyBalances
                        .mapIndexed { index, (date, balance) -> PairUiIndexed(index, DateWithTotalAmountUi(date, balance)) }
                        // The days still to come are left out of the list
                        .filter { entry -> !entry.value.date.isAfter(LocalDate.now()) }
                        .reversed()
                )
            }
        }.launchIn(viewModelScope)
    }

    fun onTimeGroupingSelected(timeGrouping: TimeGroupingFilter) {
        // The new range reaches loadTrend through the snapshotFlow on rangeTimeState.
        rangeTimeState.selectRangeTime(timeGrouping.convertToRangeTime())
    }

    /**
     * Selection changes come back through the filter's flows.
     */
    fun onAction(action: StatsFilterAction) = filter.onAction(action)
}
