/*
 * Builds the state of the category breakdown screen for expenses or for income, as the route's
 * stats type decides. Wallets and categories load once into a filter holder, and its selection is
 * copied into the state. The range picker's dates and the selected wallets and categories drive
 * loadBreakdown, which restarts observeBreakdown on every change. Each result replaces the chart,
 * totals, list and the chosen category's transactions, and clears the loading flags. The screen
 * changes the filter, the range or the chosen category through onAction, onTimeGroupingSelected
 * and onCategorySelected.
 */
package app.stats

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.budget.ExpenseReportApi
import app.budget.IncomeRepositoryImpl
import app.category.model.Category
import app.common.DateUtils
import app.currency2.ToggleSettingUseCase
import app.dates.DatesWindow
import app.money.AmountInfo
import app.statistics.BreakDownCategoryStats
import app.statistics.CategoryStats
import app.stats.state.StatsBreakdownInfoState
import app.transactions.Transaction
import app.ui.rangetime.DefaultRangeTimeState
import app.ui.transactions.CurrencyScope
import app.ui.transactions.toTransactionUi
import app.wallet.balance.UserWalletsProvider
import com.velreto.valdato.core.presentation.component.filter_box.TimeGroupingFilter
import com.velreto.valdato.core.presentation.component.range_time_selector.RangeTime
import com.velreto.valdato.stats.presentation.StatsType
import budget.ExpenseTransactionRepository
import budget.summary.PeriodSummaryBuilder
import dagger.Lazy
import domain.IncomeReportSource
import java.math.BigDecimal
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
import stats.StatsFilterHolder
import stats.navigation.StatsRoute
import stats.summary.screen.StatsFilterAction
import stats.toPieChartData
import usecase.GetExpensesParentCategoriesSortByNameInSelectedWorkspace
import usecase.GetIncomeParentCategoriesSortByNameInSelectedWorkspace

/**
 * The expense or income breakdown by category: the range's total and its difference with the period before, each
 * category's total (pie chart and list) with the biggest and smallest, and the transactions of the chosen category.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class StatsBreakdownViewModel(
    savedStateHandle: SavedStateHandle,
    flipShowAmount: ToggleSettingUseCase,
    private val getAllWalletsWithFinalBalanceInSelectedWorkspace: UserWalletsProvider,
    private val getExpensesParentCategoriesSortByNameInSelectedWorkspace: Lazy<GetExpensesParentCategoriesSortByNameInSelectedWorkspace>,
    private val getIncomeParentCategoriesSortByNameInSelectedWorkspace: Lazy<GetIncomeParentCategoriesSortByNameInSelectedWorkspace>,
    private val periodSummaryBuilder: PeriodSummaryBuilder,
    private val expenseReportSource: ExpenseReportApi,
    private val incomeReportSource: IncomeReportSource,
    private val expenseRepository: ExpenseTransactionRepository,
    private val incomeRepository: IncomeRepositoryImpl
) : ViewModel() {

    /**
     * Read once from the navigation route. It fixes whether each source below is the expense one
     * or the income one.
     */
    private val breakdownType = savedStateHandle.toRoute<StatsRoute.StatsBreakdown>().statsType

    /**
     * Holds the wallet and category lists and the user's choice among them, and runs in
     * viewModelScope.
     */
    private val filter = StatsFilterHolder(viewModelScope, flipShowAmount)
    private val uiState = MutableStateFlow(StatsBreakdownInfoState(statsType = breakdownType))
    val state: StateFlow<StatsBreakdownInfoState> = uiState.asStateFlow()

    /**
     * Starts on a monthly range. Its dates are Compose state, which loadBreakdown reads through
     * snapshotFlow.
     */
    val rangeTimeState = DefaultRangeTimeState()
        .apply { selectRangeTime(RangeTime.Monthly) }

    /**
     * Keeps the transactions of each category from the last breakdown, so onCategorySelected can
     * answer a click without a new query.
     */
    private var transactionsByCategory: Map<out Category, List<Transaction>> = emptyMap()

    init {
        // Only the first emission of the wallets and of the categories is taken, so later changes
        // to either don't reach the filter.
        viewModelScope.launch {
            val wallets = getAllWalletsWithFinalBalanceInSelectedWorkspace.observeUserWallets().first()
            val categories = if (breakdownType == StatsType.CategoryBreakdown.EXPENSE)
                getExpensesParentCategoriesSortByNameInSelectedWorkspace.get()().first()
            else
                getIncomeParentCategoriesSortByNameInSelectedWorkspace.get()().first()
            filter.load(wallets, categories)
        }
        // Null selections are skipped, so the state keeps its initial values until the filter has
        // loaded.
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
        // combine in loadBreakdown emits only once each of its three flows has produced a value.
        loadBreakdown()
    }

    private fun loadBreakdown() {
        // Both loading flags are set here, before the switch, so they show from the moment an
        // input changes until the new breakdown arrives.
        combine(
            snapshotFlow { rangeTimeState.getDates() }.distinctUntilChanged(),
            filter.selectedWallets,
            filter.selectedCategories
        ) { dates, wallets, categories ->
            uiState.update { it.copy(isLoadingChart = true, isLoadingCategoryTotalList = true) }
            // The picker's first and last dates become an inclusive window. The dates list must
            // not be empty, because first() and last() throw on an empty list.
            Triple(DatesWindow(startDateInclusive = dates.first(), endDateInclusive = dates.last()), wallets, categories)
        }.flatMapLatest { (datesWindow, wallets, categories) ->
            observeBreakdown(datesWindow, wallets.map { it.id }, categories.map { it.id })
        }.onEach { breakdown ->
            transactionsByCategory = breakdown.transactionsByCategory
            val categoryStats = breakdown.categoryStats
            // transactionsByCategory must already hold this breakdown's map here.
            // categoryTransactions reads it, so updating the state before setting the field would
            // show the old range's transactions.
            uiState.update {
                it.copy(
                    isLoadingChart = false,
                    isLoadingCategoryTotalList = false,
                    chartData = categoryStats.toPieChartData(),
                    breakDownCategoryStats = breakdown.summary,
                    categoryTotalList = categoryStats,
                    // The chosen category's transactions follow the new range and filter
                    selectedCategoryTransactions = categoryTransactions(it.selectedCategoryTransactions.first)
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Holds one combined result of observeBreakdown's four flows.
     */
    private class Breakdown(
        val summary: BreakDownCategoryStats,
        val categoryStats: List<CategoryStats>,
        val transactionsByCategory: Map<out Category, List<Transaction>>
    )

    /**
     * PeriodSummaryBuilder's summary of the range, each category's total from the report source compared as the summary
     * does (with the month before the range), and the transactions of each category.
     */
    private fun observeBreakdown(datesWindow: DatesWindow, walletIds: List<String>, categoryIds: List<String>): Flow<Breakdown> {
        val start = datesWindow.startDateInclusive
        val end = datesWindow.endDateInclusive
        /**
         * The comparison period is the whole calendar month before the month that start falls in,
         * whatever the range's length. A range starting on any day of March is compared with all
         * of February.
         */
        val previousStart = DateUtils.firstDayOfMonth(start.minusMonths(1))
        val previousEnd = DateUtils.lastDayOfMonth(previousStart)
        val isExpense = breakdownType == StatsType.CategoryBreakdown.EXPENSE
        val summary: Flow<BreakDownCategoryStats> =
            if (isExpense) periodSummaryBuilder.observeExpenseSummary(datesWindow, walletIds, categoryIds)
            else periodSummaryBuilder.observeIncomeSummary(datesWindow, walletIds, categoryIds)
        /**
         * The current and previous totals come from the same report source with the same wallet
         * and category ids; only the dates differ.
         */
        val current: Flow<Map<out Category, AmountInfo>> =
            if (isExpense) expenseReportSource.observeAmountsByCategory(start, end, walletIds, categoryIds)
            else incomeReportSource.observeAmountsByCategory(start, end, walletIds, categoryIds)
        val previous: Flow<Map<out Category, AmountInfo>> =
            if (isExpense) expenseReportSource.observeAmountsByCategory(previousStart, previousEnd, walletIds, categoryIds)
            else incomeReportSource.observeAmountsByCategory(previousStart, previousEnd, walletIds, categoryIds)
        /**
         * Raw report records are turned into domain transactions with each repository's mapper,
         * keeping the grouping by category.
         */
        val transactions: Flow<Map<out Category, List<Transaction>>> =
            if (isExpense) expenseReportSource.sortedCategoryExpenses(start, end, walletIds, categoryIds).map { byCategory ->
                byCategory.mapValues { (_, expenses) -> expenses.map { expenseRepository.transactionMapper.toExpenseDomain(it) } }
            } else incomeReportSource.sortedCategory(start, end, walletIds, categoryIds).map { byCategory ->
                byCategory.mapValues { (_, incomes) -> incomes.map { incomeRepository.transactionMapper.toIncomeDomain(it) } }
            }
        /**
         * combine emits once all four flows have a value, and again whenever any of them changes.
         * A category missing from the previous month is compared with a zero copied from its
         * current AmountInfo. Categories found only in the previous month are not listed. Sorting
         * comes after unsigned, so expenses of -50 and -20 are listed as 50 then 20.
         */
        return combine(summary, current, previous, transactions) { summaryStats, currentAmounts, previousAmounts, byCategory ->
            // Expenses are kept negative: the screen shows the totals unsigned, as the trend and summary do
            Breakdown(
                summary = summaryStats.copy(
                    total = summaryStats.total.absolute(),
                    maxCategoryStats = summaryStats.maxCategoryStats?.unsigned(),
                    minCategoryStats = summaryStats.minCategoryStats?.unsigned()
                ),
                categoryStats = currentAmounts.map { (category, amount) ->
                    periodSummaryBuilder.buildItem(category, amount, previousAmounts[category] ?: amount.copy(amount = BigDecimal.ZERO)).unsigned()
                }.sortedByDescending { it.currentPeriodAmount.amount },
                transactionsByCategory = byCategory
            )
        }
    }

    /**
     * Only the current amount becomes non-negative; the other fields stay as buildItem made them.
     */
    private fun CategoryStats.unsigned() = copy(currentPeriodAmount = currentPeriodAmount.absolute())

    /**
     * Matches by id rather than by key equality, so a category object kept from an earlier
     * emission still finds its entry in a new map. Transactions are ordered newest first, by date
     * and then by time within a date, before being mapped for display with CurrencyScope.User.
     */
    private fun categoryTransactions(category: Category?) =
        category to transactionsByCategory.entries.firstOrNull { it.key.id == category?.id }?.value.orEmpty()
            .sortedWith(compareByDescending<Transaction> { it.date }.thenByDescending { it.time })
            .map { it.toTransactionUi(CurrencyScope.User) }

    /** Chooses a category to see its transactions, or none (null). */
    fun onCategorySelected(category: Category?) {
        // Reads transactionsByCategory, so before the first breakdown arrives any category gets an
        // empty list.
        uiState.update { it.copy(selectedCategoryTransactions = categoryTransactions(category)) }
    }

    fun onTimeGroupingSelected(timeGrouping: TimeGroupingFilter) {
        // The new range changes the picker's dates, and the snapshotFlow in loadBreakdown picks
        // them up to reload.
        rangeTimeState.selectRangeTime(timeGrouping.convertToRangeTime())
    }

    /**
     * Filter changes return through filter.selection into the state, and through selectedWallets
     * and selectedCategories into loadBreakdown.
     */
    fun onAction(action: StatsFilterAction) = filter.onAction(action)
}
