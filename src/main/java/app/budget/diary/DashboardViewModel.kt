/*
 * Backs a dashboard screen by turning filter choices and a selected date range into transaction
 * lists, a balance and scheduled transactions. Filter selections held in FilterBoxState are read
 * through snapshotFlow into StateFlows, and the first init block turns the date filter and time
 * grouping into a concrete start and end, which it writes to rangeTimeSelector. Changes to those
 * dates then drive two paths: dateRangeFlow re-queries expenses, incomes and transfers for
 * combinedTransactions, and a separate collector reloads scheduled transactions. Both paths write
 * into the single _uiState, and groupedTransactions is derived from combinedTransactions.
 * Declaration order matters because init blocks and property initializers run top to bottom.
 */
package app.budget.diary

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.endOfMonth
import app.common.endOfWeek
import app.common.endOfYear
import app.common.startOfMonth
import app.common.startOfWeek
import app.common.startOfYear
import app.currency2.ToggleSettingUseCase
import app.money.AmountInfo
import app.ui.rangetime.DefaultRangeTimeState
import app.wallet.balance.UserWalletsProvider
import budget.scheduled.ScheduledRecurringExpenseTransaction
import budget.scheduled.ScheduledRecurringIncomeTransaction
import budget.scheduled.ScheduledRecurringTransaction
import com.velreto.valdato.core.presentation.component.filter_box.FilteredTransactions
import com.velreto.valdato.core.presentation.component.filter_box.TimeGroupingFilter
import com.velreto.valdato.core.presentation.component.range_time_selector.RangeTime
import filterbox.ui.FilterBoxState
import java.math.BigDecimal
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.launch
import usecase.GetExpensesParentCategoriesSortByNameInSelectedWorkspace as GetExpensesParentCategoriesSortByNameInSelectedWorkspaceUseCase
import usecase.GetIncomeParentCategoriesSortByNameInSelectedWorkspace as GetIncomeParentCategoriesSortByNameInSelectedWorkspaceUseCase
import usecase.GetMostUsedCategoriesInSelectedWorkspace as GetMostUsedCategoriesInSelectedWorkspaceUseCase
import app.currency.GetUserCurrencyUseCase
import locale.GetCurrentLocale as GetCurrentLocaleUseCase
import repository.ScheduledRecurringExpenseRepository
import repository.ScheduledRecurringIncomeRepository
import transactionsummary.calculateTotal
import transactionusecase.GetExpensesInDatesRangeInSelectedWorkspaceUseCase
import transactionusecase.GetIncomesInDatesRangeInSelectedWorkspaceUseCase
import transactionusecase.GroupTransactionsForUserCurrencyUseCase

/**
 * Most dependencies are plain parameters used only while the flows are built, so the three kept as
 * private properties are the only ones the public methods can reach.
 */
class DashboardViewModel (
    getExpensesInDatesRangeInSelectedWorkspace : GetExpensesInDatesRangeInSelectedWorkspaceUseCase,
    getIncomesInDatesRangeInSelectedWorkspace : GetIncomesInDatesRangeInSelectedWorkspaceUseCase,
    getTransfersInDatesRangeInSelectedWorkspace : GetTransfersInDatesRangeInSelectedWorkspaceUseCase,
    getAllWalletsWithFinalBalanceInSelectedWorkspace : UserWalletsProvider,
    getUserCurrencyValue : GetUserCurrencyUseCase,
    getExpensesParentCategoriesSortByNameInSelectedWorkspace: GetExpensesParentCategoriesSortByNameInSelectedWorkspaceUseCase,
    getIncomeParentCategoriesSortByNameInSelectedWorkspace: GetIncomeParentCategoriesSortByNameInSelectedWorkspaceUseCase,
    groupTransactionsForUserCurrency: GroupTransactionsForUserCurrencyUseCase,
    filterTransactionManager: FilterTransactionManager,
    private val flipShowAmount: ToggleSettingUseCase,
    private val scheduledRecurringExpenseRepository: ScheduledRecurringExpenseRepository,
    private val scheduledRecurringIncomeRepository: ScheduledRecurringIncomeRepository,
    getMostUsedCategoriesInSelectedWorkspace: GetMostUsedCategoriesInSelectedWorkspaceUseCase,
    getCurrentLocale : GetCurrentLocaleUseCase,
    getScheduledTransactionsWithTotal : GetScheduledTransactionsWithTotalUseCase
) : ViewModel() {
    /**
     * Read once at construction; it supplies the currency of the zero balance shown when
     * calculateTotal yields null.
     */
    val userCurrency = getUserCurrencyValue()

    /**
     * Two collectors write here, one setting scheduledTransactions and the other balance; each
     * uses update with copy, so neither overwrites the other's field.
     */
    private val _uiState = MutableStateFlow(DashboardUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Holds the range that is actually queried: the first init block writes it and snapshotFlow
     * reads it back, so it is both the output of the filter logic and the input to the data
     * queries.
     */
    val rangeTimeSelector = DefaultRangeTimeState()

    val filterState =
        FilterBoxState(
            locale = getCurrentLocale(),
        )

    /**
     * Each stateIn with WhileSubscribed(5000) keeps upstream work alive for 5000 ms after the last
     * collector leaves, so a brief gap does not restart the query; the start value is an empty
     * list until the first emission.
     */
    val walletsWithBalance = getAllWalletsWithFinalBalanceInSelectedWorkspace.observeUserWallets().stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList()
    )

    val expenseCategories = TransactionFlowMapper(getExpensesParentCategoriesSortByNameInSelectedWorkspace()).stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val incomeCategories = CategoryFlowMapper(getIncomeParentCategoriesSortByNameInSelectedWorkspace()).stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * 5.toDuration(SECONDS) is the same five-second window as the 5000 ms used elsewhere; a
     * CategorySummary of two empty lists stands until the source emits.
     */
    val mostUsedCategories = SummaryFlowMapper(getMostUsedCategoriesInSelectedWorkspace()).stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5.toDuration(DurationUnit.SECONDS)), CategorySummary(emptyList(), emptyList())
    )

    /**
     * distinctUntilChanged stops a rewrite of equal dates from restarting combinedTransactions,
     * and the start value is read synchronously so .value is usable before any emission.
     */
    private val dateRangeFlow = snapshotFlow {
        rangeTimeSelector.getDates()
    }.distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), rangeTimeSelector.getDates())

    /**
     * Tracks the wallets selected in filterState and is passed to CombinedFilterFlow with the
     * transaction sources.
     */
    private val scheduledExpensesFlow = snapshotFlow {
        filterState.selectedWallets
    }.distinctUntilChanged().stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList()
    )

    /**
     * Tracks the categories selected in filterState and is passed to CombinedFilterFlow with the
     * transaction sources.
     */
    private val scheduledIncomesFlow = snapshotFlow {
        filterState.selectedCategories
    }.distinctUntilChanged().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )

    private val filteredTransactionsFlow = snapshotFlow {
        filterState.transactionsFilter
    }.distinctUntilChanged().stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), FilteredTransactions.AllTransactions
    )

    private val timeGroupingFilterFlow = snapshotFlow {
        filterState.timeGroupingFilter
    }.distinctUntilChanged().stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), TimeGroupingFilter.MONTHLY
    )

    /**
     * The empty start value means no explicit dates, which makes the first init block derive the
     * range from the time grouping.
     */
    private val dateRangeFilterFlow = snapshotFlow {
        filterState.selectedDates
    }.distinctUntilChanged().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000), emptyList()
    )

    init {
        // An empty date selection makes the range follow the time grouping; otherwise the picked
        // dates win and the selector switches to Custom.
        combine(
            dateRangeFilterFlow,
            timeGroupingFilterFlow,
        ){ dateRangeFilter, timeGroupingFilter->
            if (dateRangeFilter.isEmpty()){
                // Each branch anchors on the last date of the current range, taking the end from
                // it and the start from that end, so both bounds come from one anchor; last()
                // needs the current range to hold at least one date.
                val (startDate, endDate) = when(timeGroupingFilter){
                    TimeGroupingFilter.WEEKLY -> {
                        val end = dateRangeFlow.value.last().endOfWeek()
                        val start = end.startOfWeek()
                        Pair(start, end)
                    }
                    TimeGroupingFilter.MONTHLY -> {
                        val end = dateRangeFlow.value.last().endOfMonth()
                        val start = end.startOfMonth()
                        Pair(start, end)
                    }
                    TimeGroupingFilter.YEARLY -> {
                        val end = dateRangeFlow.value.last().endOfYear()
                        val start = end.startOfYear()
                        Pair(start, end)
                    }
                }
                // Keeps the selector's range kind in step with the grouping through
                // convertToRangeTime.
                rangeTimeSelector.setRangeTime(timeGroupingFilter.convertToRangeTime())
                listOf(startDate, endDate)
            }else{
                rangeTimeSelector.setRangeTime(RangeTime.Custom)
                // Only the two ends are kept, so a selection of [d1, d2, d3] becomes [d1, d3].
                listOf(dateRangeFilter.first(), dateRangeFilter.last())
            }
        }.onEach {
            // Writing the dates back into rangeTimeSelector feeds dateRangeFlow and the
            // scheduled-transactions collector below, which closes the loop from filter to data.
            rangeTimeSelector.setDates(it)
        }.launchIn(viewModelScope)

        // Empty date lists are dropped, so DateRangeSuspendLambda never receives one, and
        // transformLatest cancels an unfinished load when a newer range arrives.
        snapshotFlow {
            rangeTimeSelector.getDates()
        }.filter { dates ->
            dates.isNotEmpty()
        }.transformLatest(
            DateRangeSuspendLambda(getScheduledTransactionsWithTotal)
        ).onEach {
            _uiState.update { uiState ->
                uiState.copy(
                    scheduledTransactions = it
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * For each new range, transformLatest cancels the previous collection and rebuilds the three
     * date-bounded queries from the first and last dates, then hands them to CombinedFilterFlow
     * with the filter flows and filterTransactionManager; flowOn runs this upstream work on
     * Dispatchers.IO.
     */
    private val combinedTransactions =
        dateRangeFlow.transformLatest {
            emitAll(
                CombinedFilterFlow(
                    arrayOf(
                        getExpensesInDatesRangeInSelectedWorkspace(it.first(), it.last()),
                        getIncomesInDatesRangeInSelectedWorkspace(it.first(), it.last()),
                        getTransfersInDatesRangeInSelectedWorkspace(it.first(), it.last()),
                        filteredTransactionsFlow,
                        scheduledIncomesFlow,
                        scheduledExpensesFlow
                    ),
                    filterTransactionManager
                )
            )
        }.flowOn(Dispatchers.IO).stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList()
        )

    /**
     * Built from combinedTransactions through DiaryEntryFlow with the user-currency grouping use
     * case, with the same five-second keep-alive.
     */
    val groupedTransactions =
        DiaryEntryFlow(combinedTransactions, groupTransactionsForUserCurrency).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            emptyList()
        )

    /**
     * Must stay below combinedTransactions because initializers and init blocks run in declaration
     * order, and an earlier position would read the property before it is assigned.
     */
    init {
        combinedTransactions.onEach { transactions ->
            _uiState.update {
                // When calculateTotal returns null, the balance becomes zero in userCurrency
                // instead of keeping its previous value.
                it.copy(
                    balance = calculateTotal(transactions)
                        ?: AmountInfo(
                            amount = BigDecimal.ZERO,
                            currency = userCurrency
                        )
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Dispatches on the runtime type to the repository for that kind of schedule, passing only the
     * id; the work runs in viewModelScope, so clearing the ViewModel cancels it, and uiState is
     * not edited here.
     */
    fun deleteScheduledTransaction(scheduledRecurringTransaction: ScheduledRecurringTransaction) {
        viewModelScope.launch {
            when (scheduledRecurringTransaction) {
                is ScheduledRecurringExpenseTransaction -> {
                    scheduledRecurringExpenseRepository.deleteScheduledTransaction(
                        scheduledRecurringTransaction.id
                    )
                }

                is ScheduledRecurringIncomeTransaction -> {
                    scheduledRecurringIncomeRepository.deleteScheduledIncome(
                        scheduledRecurringTransaction.id
                    )
                }
            }
        }
    }

    /**
     * Launches the setting toggle in viewModelScope without waiting for it, and no state in this
     * class changes directly.
     */
    fun toggleShowAmount() {
        viewModelScope.launch {
            flipShowAmount.execute()
        }
    }
}
