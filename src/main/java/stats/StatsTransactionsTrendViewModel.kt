/*
 * Computes the expense or income trend of a date range for StatsTransactionsTrendScreen. At start
 * it loads the wallets and categories once into a StatsFilterHolder. From then on the range's
 * dates and the chosen wallets and categories are combined, and each change cancels the previous
 * queries. It then observes the range's daily totals, the previous period's daily totals and the
 * range's transactions. Each result rebuilds the chart data, the figures and the list of days, and
 * caches the transactions so a chosen day can be shown without a new query.
 */
package stats

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.budget.ExpenseReportApi
import app.budget.IncomeRepositoryImpl
import app.currency.GetUserCurrencyUseCase
import app.currency2.ToggleSettingUseCase
import app.dates.DatesWindow
import app.money.AmountInfo
import app.statistics.TrendTransactionStats
import app.statistics.userAmountAbs
import app.transactions.Transaction
import app.ui.rangetime.DefaultRangeTimeState
import app.values.PercentChangeCalculator
import app.ui.transactions.CurrencyScope
import app.ui.transactions.DateWithTransactionsUi
import app.ui.transactions.toTransactionUi
import app.wallet.balance.UserWalletsProvider
import com.velreto.valdato.core.presentation.component.filter_box.TimeGroupingFilter
import com.velreto.valdato.core.presentation.component.range_time_selector.RangeTime
import com.velreto.valdato.stats.presentation.StatsType
import budget.ExpenseTransactionRepository
import dagger.Lazy
import domain.IncomeReportSource
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.Period
import kotlinx.coroutines.flow.Flow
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
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import stats.navigation.StatsRoute
import stats.summary.screen.StatsFilterAction
import usecase.GetExpensesParentCategoriesSortByNameInSelectedWorkspace
import usecase.GetIncomeParentCategoriesSortByNameInSelectedWorkspace

/**
 * The expense or income trend: the range's daily totals (chart and list), its total, the difference with the
 * period before, the daily average, the smallest and biggest transaction, and the transactions of the chosen day.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class StatsTransactionsTrendViewModel(
    savedStateHandle: SavedStateHandle,
    flipShowAmount: ToggleSettingUseCase,
    private val getAllWalletsWithFinalBalanceInSelectedWorkspace: UserWalletsProvider,
    private val getExpensesParentCategoriesSortByNameInSelectedWorkspace: Lazy<GetExpensesParentCategoriesSortByNameInSelectedWorkspace>,
    private val getIncomeParentCategoriesSortByNameInSelectedWorkspace: Lazy<GetIncomeParentCategoriesSortByNameInSelectedWorkspace>,
    private val expenseReportSource: ExpenseReportApi,
    private val incomeReportSource: IncomeReportSource,
    private val expenseRepository: ExpenseTransactionRepository,
    private val incomeRepository: IncomeRepositoryImpl,
    private val calculateDifferencePercentage: PercentChangeCalculator,
    private val getUserCurrencyValue: GetUserCurrencyUseCase
) : ViewModel() {

    /**
     * The trend type comes from the navigation route and picks the expense or income sources
     * throughout.
     */
    private val trendType = savedStateHandle.toRoute<StatsRoute.StatsTrend>().statsType

    /**
     * The holder shares the view model's scope, so its setting toggle is cancelled with the view
     * model.
     */
    private val filter = StatsFilterHolder(viewModelScope, flipShowAmount)
    private val uiState = MutableStateFlow(StatsTransactionsTrendInfoState(statsType = trendType))
    val state: StateFlow<StatsTransactionsTrendInfoState> = uiState.asStateFlow()

    /**
     * The range starts as monthly; its dates are read through snapshotFlow, so a range change
     * reloads the trend.
     */
    val rangeTimeState = DefaultRangeTimeState()
        .apply { selectRangeTime(RangeTime.Monthly) }

    /**
     * Holds the latest window's transactions; it is set before the state update, so the chosen day
     * is built from the current window.
     */
    private var transactions: List<Transaction> = emptyList()

    init {
        viewModelScope.launch {
            // first takes one snapshot, so wallets or categories added later do not reach the
            // filter while this view model lives.
            val wallets = getAllWalletsWithFinalBalanceInSelectedWorkspace.observeUserWallets().first()
            // The category use cases are injected lazily, and only the one for this trend type is
            // obtained and invoked.
            val categories = if (trendType == StatsType.TransactionsTrend.EXPENSE)
                getExpensesParentCategoriesSortByNameInSelectedWorkspace.get()().first()
            else
                getIncomeParentCategoriesSortByNameInSelectedWorkspace.get()().first()
            filter.load(wallets, categories)
        }
        // Mirrors every selection change into the UI state for the filter box and the sheets.
        filter.selection.filterNotNull().onEach { selection ->
            uiState.update {
                it.copy(
                    wallets = selection.wallets,
                    selectedWallets = selection.selectedWallets,
                    categories = selection.categories,
                    selectedCategories = selection.selectedCategories
                )
            }
        }.launchIn(viewModelScope)
        loadTrend()
    }

    /**
     * Nothing emits until the filter is loaded, since both selection flows skip the null
     * selection.
     */
    private fun loadTrend() {
        combine(
            snapshotFlow { rangeTimeState.getDates() }.distinctUntilChanged(),
            filter.selectedWallets,
            filter.selectedCategories
        ) { dates, wallets, categories ->
            uiState.update { it.copy(isLoadingChart = true, isLoadingDateTotalList = true) }
            // Each change first sets both loading flags. The window runs from the first to the
            // last of the dates, so they must come in order.
            val datesWindow = DatesWindow(startDateInclusive = dates.first(), endDateInclusive = dates.last())
            Triple(datesWindow, wallets, categories)
        }.flatMapLatest { (datesWindow, wallets, categories) ->
            val walletIds = wallets.map { it.id }
            val categoryIds = categories.map { it.id }
            // flatMapLatest cancels the previous window's queries. The combined flow waits until
            // each of the three sources has emitted once, then re-emits whenever any of them
            // changes.
            combine(
                observeDailyAmounts(datesWindow, walletIds, categoryIds),
                observeDailyAmounts(previousPeriod(datesWindow), walletIds, categoryIds),
                observeTransactions(datesWindow, walletIds, categoryIds)
            ) { daily, previousDaily, current -> Trend(datesWindow, daily, previousDaily, current) }
        }.onEach { trend ->
            transactions = trend.transactions
            // The chart gets every day of the window, zeros included, while the list keeps only
            // days with a non-zero total, newest first: totals 0, 5 and 7 on three days give a
            // list of the third day, then the second.
            val dailyTotals = dailyTotals(trend.datesWindow, trend.daily)
            val dateTotalList = dailyTotals
                .mapIndexed { index, (date, total) -> PairUiIndexed(index, DateWithTotalAmountUi(date, total)) }
                .filter { it.value.totalAmount.amount.signum() != 0 }
                .reversed()
            uiState.update {
                it.copy(
                    isLoadingChart = false,
                    isLoadingDateTotalList = false,
                    chartData = dailyTotals.toBarChartData(),
                    transactionTrendStats = trendStats(trend),
                    dateTotalList = dateTotalList,
                    // The most recent day with transactions is shown until another one is chosen in the range
                    selectedDateTransactions = dateTransactions(
                        it.selectedDateTransactions.date.takeIf { date -> dateTotalList.any { entry -> entry.value.date == date } }
                            ?: dateTotalList.firstOrNull()?.value?.date
                            ?: it.selectedDateTransactions.date
                    )
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Builds a day from the cached transactions, latest time first, with a total of their absolute
     * user amounts in the user's currency. A day with no transactions gives an empty list and a
     * zero total.
     */
    private fun dateTransactions(date: LocalDate): DateWithTransactionsUi {
        val dayTransactions = transactions.filter { it.date == date }.sortedByDescending { it.time }
        return DateWithTransactionsUi(
            date = date,
            transactions = dayTransactions.map { it.toTransactionUi(CurrencyScope.User) },
            dateTotal = AmountInfo(
                dayTransactions.fold(BigDecimal.ZERO) { sum, transaction -> sum + transaction.userAmountAbs() },
                getUserCurrencyValue()
            )
        )
    }

    /**
     * One combined result of the three observed flows for a window.
     */
    private class Trend(
        val datesWindow: DatesWindow,
        val daily: Map<LocalDate, AmountInfo>,
        val previousDaily: Map<LocalDate, AmountInfo>,
        val transactions: List<Transaction>
    )

    /** The report source's total of each day of the window (days without transactions left out). */
    private fun observeDailyAmounts(datesWindow: DatesWindow, walletIds: List<String>, categoryIds: List<String>): Flow<Map<LocalDate, AmountInfo>> =
        if (trendType == StatsType.TransactionsTrend.EXPENSE)
            /**
             * Expense totals come per day from the report source. Income transactions are grouped
             * by date and summed as absolute amounts in the user's currency, and a null list
             * counts as no days.
             */
            expenseReportSource.dailyExpenses(datesWindow.startDateInclusive, datesWindow.endDateInclusive, walletIds, categoryIds)
        else
            incomeReportSource.transactions(datesWindow.startDateInclusive, datesWindow.endDateInclusive, walletIds, categoryIds)
                .map { incomes ->
                    incomes.orEmpty().groupBy { it.date }.mapValues { (_, dayIncomes) ->
                        AmountInfo(dayIncomes.fold(BigDecimal.ZERO) { sum, income -> sum + income.amount.amount.abs() }, getUserCurrencyValue())
                    }
                }

    /** The window's transactions, for the smallest, the biggest and the chosen day's. */
    private fun observeTransactions(datesWindow: DatesWindow, walletIds: List<String>, categoryIds: List<String>): Flow<List<Transaction>> =
        if (trendType == StatsType.TransactionsTrend.EXPENSE)
            /**
             * Uses the same window, wallets and categories as the daily totals, from the expense
             * or income repository.
             */
            expenseRepository.getSortedExpensesByWalletsAndCategories(datesWindow.startDateInclusive, datesWindow.endDateInclusive, walletIds, categoryIds)
        else
            incomeRepository.observeIncomesByWalletsAndCategories(datesWindow.startDateInclusive, datesWindow.endDateInclusive, walletIds, categoryIds)

    /** The period of the same length just before the window: the month before a month, the year before a year. */
    private fun previousPeriod(datesWindow: DatesWindow): DatesWindow {
        // The length is measured to the day after the end, so the last day counts: a window from
        // the 10th to the 16th gives 7 days, so the previous one runs from the 3rd to the 9th.
        val length = Period.between(datesWindow.startDateInclusive, datesWindow.endDateInclusive.plusDays(1))
        return DatesWindow(datesWindow.startDateInclusive.minus(length), datesWindow.startDateInclusive.minusDays(1))
    }

    /** Each day of the window with its total (zero on days without transactions). */
    private fun dailyTotals(datesWindow: DatesWindow, daily: Map<LocalDate, AmountInfo>): List<Pair<LocalDate, AmountInfo>> {
        // Days are generated from the start until one passes the end, so the end day is included;
        // missing days all get this one zero in the user's currency.
        val zero = AmountInfo(BigDecimal.ZERO, getUserCurrencyValue())
        return generateSequence(datesWindow.startDateInclusive) { it.plusDays(1) }
            .takeWhile { !it.isAfter(datesWindow.endDateInclusive) }
            .map { date -> date to (daily[date] ?: zero) }
            .toList()
    }

    private fun trendStats(trend: Trend): TrendTransactionStats {
        val currency = getUserCurrencyValue()
        // Both totals add absolute daily amounts, so the sources' signs do not change them. The
        // difference is current minus previous, so 120 against 100 gives +20.
        val total = trend.daily.values.fold(BigDecimal.ZERO) { sum, amount -> sum + amount.amount.abs() }
        val previousTotal = trend.previousDaily.values.fold(BigDecimal.ZERO) { sum, amount -> sum + amount.amount.abs() }
        // The daily average divides the total by countDays(capAtToday = true), rounded half-even
        // to 2 decimals, so 100 over 3 days gives 33.33. The smallest and biggest compare absolute
        // user amounts and are null when there are no transactions.
        return TrendTransactionStats(
            total = AmountInfo(total, currency),
            amountDifferenceWithPreviousPeriod = AmountInfo(total - previousTotal, currency),
            percentageDifferenceWithPreviousPeriod = calculateDifferencePercentage.percentChange(total, previousTotal),
            dailyAverage = AmountInfo(
                total.divide(BigDecimal.valueOf(trend.datesWindow.countDays(capAtToday = true)), 2, RoundingMode.HALF_EVEN),
                currency
            ),
            smallestTransaction = trend.transactions.minByOrNull { it.userAmountAbs() },
            biggestTransaction = trend.transactions.maxByOrNull { it.userAmountAbs() }
        )
    }

    /**
     * Uses only the cached transactions, so a day outside the current window shows none.
     */
    fun onDateSelected(date: LocalDate) {
        uiState.update { it.copy(selectedDateTransactions = dateTransactions(date)) }
    }

    /**
     * Only changes the range state; the snapshotFlow in loadTrend picks up the new dates and
     * reloads.
     */
    fun onTimeGroupingSelected(timeGrouping: TimeGroupingFilter) {
        rangeTimeState.selectRangeTime(timeGrouping.convertToRangeTime())
    }

    /**
     * Filter actions go straight to the holder, and their results return through its selection
     * flows.
     */
    fun onAction(action: StatsFilterAction) = filter.onAction(action)
}
