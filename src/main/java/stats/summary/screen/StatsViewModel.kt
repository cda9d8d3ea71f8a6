/*
 * Drives a summary statistics screen for expenses or income, as chosen by the navigation route.
 * One MutableStateFlow holds the screen state. On the first subscription it loads wallets and
 * categories once and selects all of them, then starts a pipeline that rebuilds the summary
 * whenever the date range, selected wallets or selected categories change. Actions passed to
 * onAction only edit the selection lists in that state. The pipeline picks those edits up through
 * flows derived from the same state.
 */
package stats.summary.screen

import dagger.Lazy
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.category.model.Category
import app.category.model.ParentCategory
import usecase.GetExpensesParentCategoriesSortByNameInSelectedWorkspace
import usecase.GetIncomeParentCategoriesSortByNameInSelectedWorkspace
import app.currency2.ToggleSettingUseCase
import app.dates.DatesWindow
import app.ui.rangetime.DefaultRangeTimeState
import app.wallet.balance.UserWalletsProvider
import app.wallet.Wallet2
import budget.summary.SummaryStatsManager
import com.velreto.valdato.core.presentation.component.range_time_selector.RangeTime
import com.velreto.valdato.stats.presentation.StatsType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import stats.navigation.StatsRoute

/**
 * Both category use cases are wrapped in Lazy, so each is created only when loadCategories first
 * calls get() for its stats type.
 */
class StatsViewModel(
    savedStateHandle: SavedStateHandle,
    private val flipShowAmount: ToggleSettingUseCase,
    private val getAllWalletsWithFinalBalanceInSelectedWorkspace: UserWalletsProvider,
    private val getExpensesParentCategoriesSortByNameInSelectedWorkspace: Lazy<GetExpensesParentCategoriesSortByNameInSelectedWorkspace>,
    private val getIncomeParentCategoriesSortByNameInSelectedWorkspace: Lazy<GetIncomeParentCategoriesSortByNameInSelectedWorkspace>,
    private val summaryStatsManager: SummaryStatsManager
) : ViewModel() {

    /**
     * The route's statsType fixes, for the whole life of the view model, which categories load and
     * which summary is computed.
     */
    private val savedArgs = savedStateHandle.toRoute<StatsRoute.StatsSummary>()
    val summaryType = savedArgs.statsType

    /**
     * Set after the first load, so a later resubscription keeps the user's edited selections
     * instead of reloading them.
     */
    private var initialized = false
    /**
     * Kept so that each call to loadSummaryStats cancels the previous pipeline first; otherwise
     * every resubscription would add another collector writing into uiState.
     */
    private var summaryStatsJob: Job? = null
    private val uiState = MutableStateFlow(StatsSummaryState(statsType = summaryType))

    // Wallets and categories are loaded once, on the first subscription
    val state = uiState.onStart {
        // This branch runs when collection starts again after the five-second WhileSubscribed
        // timeout, and it only restarts the stats pipeline.
        if (initialized) {
            loadSummaryStats()
            return@onStart
        }

        // Both loads finish before loadSummaryStats, so the pipeline's first combined emission
        // already sees the full selections.
        loadWallets()
        loadCategories()
        initialized = true
        loadSummaryStats()
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = uiState.value
    )

    /**
     * The range defaults to yearly, and apply runs before selectedRangeFlow reads it.
     */
    val rangeTimeState = DefaultRangeTimeState()
        .apply { selectRangeTime(RangeTime.Yearly) }

    /**
     * snapshotFlow re-reads getDates whenever the Compose state it reads changes;
     * distinctUntilChanged drops an unchanged date list.
     */
    private val selectedRangeFlow = snapshotFlow { rangeTimeState.getDates() }.distinctUntilChanged()
    /**
     * uiState emits on every update, including the isLoading and summaryStatsYear writes made by
     * the pipeline itself. distinctUntilChanged keeps those writes from re-triggering the pipeline
     * in a loop.
     */
    private val visibleWalletsFlow = WalletsStateFlow(uiState).distinctUntilChanged()
    private val visibleCategoriesFlow = CategoriesStateFlow(uiState).distinctUntilChanged()

    private suspend fun loadCategories() {

        // first() takes only the current category list, so later changes in the workspace are not
        // followed.
        val categories = if (summaryType == StatsType.Summary.EXPENSE)
            getExpensesParentCategoriesSortByNameInSelectedWorkspace.get()().first()
        else
            getIncomeParentCategoriesSortByNameInSelectedWorkspace.get()().first()

        // Example: parent A with children B and C gives [A, B, C], so every category starts
        // selected.
        val selectedCategories = categories
            .map { category -> category.toCategories() }
            .flatten()

        uiState.update {
            it.copy(
                categories = categories,
                selectedCategories = selectedCategories,
            )
        }
    }

    private suspend fun loadWallets() {
        // This takes a single snapshot of the wallets, and each wallet is selected by default.
        val wallets = getAllWalletsWithFinalBalanceInSelectedWorkspace.observeUserWallets().first()

        uiState.update {
            it.copy(
                wallets = wallets,
                selectedWallets = wallets.map { account -> account.wallet },
            )
        }
    }

    private fun loadSummaryStats() {
        summaryStatsJob?.cancel()
        // For each new selection, transform returns a stats Flow rather than a value.
        // transformLatest stops collecting the previous stats flow as soon as a newer selection
        // arrives. isLoading turns true when a selection is taken and false on each emitted
        // result. The dates list is read only at its first and last element, as an inclusive
        // window.
        summaryStatsJob = combine(
            selectedRangeFlow,
            visibleWalletsFlow,
            visibleCategoriesFlow,
            transform = { dates, wallets, categories ->
                uiState.update { it.copy(isLoading = true) }
                val datesWindow = DatesWindow(
                    startDateInclusive = dates.first(),
                    endDateInclusive = dates.last()
                )

                when (summaryType) {
                    StatsType.Summary.EXPENSE -> summaryStatsManager.expenseSummaryStats(
                        datesWindow = datesWindow,
                        wallets = wallets,
                        categories = categories
                    )

                    StatsType.Summary.INCOME -> summaryStatsManager.incomeSummaryStats(
                        datesWindow = datesWindow,
                        wallets = wallets,
                        categories = categories
                    )
                }
            }
        ).transformLatest { summaryStatsYearFlow ->
            emitAll(summaryStatsYearFlow)
        }.onEach { summaryStatsYear ->
            uiState.update { it.copy(isLoading = false, summaryStatsYear = summaryStatsYear) }
        }.launchIn(viewModelScope)
    }

    private fun flipAmount() {
        // The toggle is a suspend call, so it runs in viewModelScope. Its result is not kept in
        // uiState.
        viewModelScope.launch { flipShowAmount.execute() }
    }

    /**
     * Toggling a parent adds or removes only that entry, not its children. Example: [A, B, C]
     * toggling A gives [B, C].
     */
    private fun toggleCategory(category: Category) {
        uiState.update {
            it.copy(
                selectedCategories = if (it.selectedCategories.contains(category))
                    it.selectedCategories - category
                else
                    it.selectedCategories + category
            )
        }
    }

    /**
     * Select-all rebuilds the same flattened parent-and-children list as loadCategories.
     * Deselecting clears the list, and the pipeline then recomputes with no categories.
     */
    private fun selectAllCategories(selectAll: Boolean) {
        uiState.update {
            it.copy(
                selectedCategories = if (selectAll) it.categories.map { category ->
                    category.toCategories()
                }.flatten()
                else emptyList()
            )
        }
    }

    /**
     * Mirrors selectAllCategories for wallets: true reselects every loaded wallet and false clears
     * the list.
     */
    private fun selectAllWallets(selectAll: Boolean) {
        uiState.update {
            it.copy(
                selectedWallets = if (selectAll) it.wallets.map { account ->
                    account.wallet
                }
                else emptyList()
            )
        }
    }

    private fun toggleWallet(wallet: Wallet2) {
        uiState.update {
            it.copy(
                selectedWallets = if (it.selectedWallets.contains(wallet))
                    it.selectedWallets - wallet
                else
                    it.selectedWallets + wallet
            )
        }
    }

    /**
     * Every action except the amount flip only rewrites the selections in uiState, and the stats
     * pipeline reacts through the derived flows.
     */
    fun onAction(action: StatsFilterAction) {
        when (action) {
            is StatsFilterAction.OnCategoryCheckedChange -> {
                toggleCategory(action.category)
            }

            StatsFilterAction.OnFlipShowBalance -> {
                flipAmount()
            }

            is StatsFilterAction.OnSelectAllCategories -> {
                selectAllCategories(action.selectAll)
            }

            is StatsFilterAction.OnSelectAllWallets -> {
                selectAllWallets(action.selectAll)
            }

            is StatsFilterAction.OnWalletCheckedChange -> {
                toggleWallet(action.wallet)
            }
        }
    }

    /**
     * This emits one selectedWallets list for each state the upstream emits, with no filtering;
     * deduplication is left to the caller.
     */
    private class WalletsStateFlow(
        private val upstream: Flow<StatsSummaryState>
    ) : Flow<List<Wallet2>> {
        override suspend fun collect(collector: FlowCollector<List<Wallet2>>) {
            upstream.collect(WalletsStateCollector(collector))
        }

        private class WalletsStateCollector(
            private val downstream: FlowCollector<List<Wallet2>>
        ) : FlowCollector<StatsSummaryState> {
            override suspend fun emit(value: StatsSummaryState) {
                downstream.emit(value.selectedWallets)
            }
        }
    }

    /**
     * This is the categories counterpart of WalletsStateFlow and emits each state's
     * selectedCategories list.
     */
    private class CategoriesStateFlow(
        private val upstream: Flow<StatsSummaryState>
    ) : Flow<List<Category>> {
        override suspend fun collect(collector: FlowCollector<List<Category>>) {
            upstream.collect(CategoriesStateCollector(collector))
        }

        private class CategoriesStateCollector(
            private val downstream: FlowCollector<List<Category>>
        ) : FlowCollector<StatsSummaryState> {
            override suspend fun emit(value: StatsSummaryState) {
                downstream.emit(value.selectedCategories)
            }
        }
    }
}

/** A parent category with its children, as the filter selects them. */
internal fun ParentCategory.toCategories(): List<Category> = listOf(this) + childCategories
