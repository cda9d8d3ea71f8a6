/*
 * Reads a budget id from saved state, watches that budget in the repository and derives summary,
 * item, expense and remaining-amount streams from it. Each stream is shared in viewModelScope and
 * stays alive for five seconds after its last subscriber leaves. The first budget seen fills a
 * shared BudgetItemsHolder with its items and amount, and snapshotFlow makes the item and expense
 * streams run again whenever the holder's list changes. Action methods launch repository or
 * use-case calls in viewModelScope and set the dialog flag.
 */
package app.budget2

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budgetdata.BudgetDataManager
import app.budgetitems.BudgetItemsHolder
import app.budgetmodel.Budget
import app.budgetmodel.BudgetItems
import app.budgetmodel.RemainingBudget
import budget.BudgetRepository
import app.currency2.ToggleSettingUseCase
import repository.ScheduledRecurringExpenseRepository
import repository.ScheduledRecurringIncomeRepository
import budget.scheduled.ScheduledRecurringExpenseTransaction
import budget.scheduled.ScheduledRecurringIncomeTransaction
import budget.scheduled.ScheduledRecurringTransaction
import dagger.Lazy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class BudgetViewModel(
    savedStateHandle: SavedStateHandle,
    private val flipShowAmount: ToggleSettingUseCase,
    private val budgetRepository: BudgetRepository,
    budgetDataManager: BudgetDataManager,
    private val scheduledRecurringExpenseRepository: Lazy<ScheduledRecurringExpenseRepository>,
    private val scheduledRecurringIncomeRepository: Lazy<ScheduledRecurringIncomeRepository>,
) : ViewModel() {
    /**
     * Set to true only after loadBudget's repository call returns; dismissDialog sets it back to
     * false.
     */
    private val dialogVisible = MutableStateFlow(false)

    private val dialogVisibleFlow: StateFlow<Boolean> = dialogVisible.asStateFlow()

    /**
     * Exposed through getBudgetHolder; the budget flow fills it, and later changes to its item
     * list make the item and expense streams run again.
     */
    private val budgetItemsHolder = BudgetItemsHolder()

    private val budget: StateFlow<Budget?> =
        run {
            // Throws IllegalStateException when the saved state has no "budget_id", so the view
            // model cannot be built without one.
            val budgetId: String = checkNotNull(savedStateHandle.get<String>("budget_id"))
            budgetRepository.getBudget(budgetId)
                .filterNotNull()
                .onEach { budget ->
                    if (budgetItemsHolder.budgetItems.isEmpty()) {
                        budgetItemsHolder.budgetItems = budgetDataManager.getBudgetItems(budget = budget)
                        // The remaining amount starts at the budget's full amount.
                        budgetItemsHolder.remainingBudget = budget.amount
                    }
                }
                .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
        }

    /**
     * mapLatest cancels an unfinished toSummary when a newer budget arrives.
     */
    private val summary: StateFlow<Summary?> =
        budget
            .filterNotNull()
            .mapLatest { it.toSummary() }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    // Emits whenever the holder's snapshot-backed item list changes
    private val budgetItemsSnapshots = snapshotFlow { budgetItemsHolder.budgetItems }

    /**
     * flatMapLatest restarts the pipeline for each new budget, and transformLatest runs
     * BudgetItemsCombiner on each holder snapshot, cancelling the previous run; the first emitted
     * value sets loading to false.
     */
    private val budgetItems: StateFlow<BudgetItems?> =
        budget
            .filterNotNull()
            .flatMapLatest { budget ->
                budgetItemsSnapshots.transformLatest(BudgetItemsCombiner(budgetDataManager, budget))
            }
            .onEach { _loading.value = false }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5.seconds), null)

    /**
     * Built like budgetItems, but its initial value is an empty list instead of null, so
     * subscribers always get a list.
     */
    private val expenses: StateFlow<List<ExpenseCategoryItem>> =
        budget
            .filterNotNull()
            .flatMapLatest { budget ->
                budgetItemsSnapshots.transformLatest(ExpenseCollector(budgetDataManager, budget))
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5.seconds), emptyList())

    /**
     * Built from the budget's period dates rather than from the holder snapshots, so changes to
     * the holder's item list don't start a new run.
     */
    private val remaining: StateFlow<RemainingBudget?> =
        budget
            .filterNotNull()
            .flatMapLatest { budget ->
                NonEmptyItemsFilter(budgetDataManager.getPeriodDates(budget))
                    .transformLatest(PeriodCombiner(budgetDataManager, budget))
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5.seconds), null)

    /**
     * Starts as true and is set to false only by the budgetItems stream.
     */
    private val _loading = MutableStateFlow<Boolean>(true)

    private val loading: StateFlow<Boolean> = _loading.asStateFlow()

    fun getBudgetItemsFlow(): StateFlow<BudgetItems?> {
        return budgetItems
    }

    fun getExpenses(): StateFlow<List<ExpenseCategoryItem>> {
        return expenses
    }

    fun getSummary(): StateFlow<Summary?> {
        return summary
    }

    fun getDialogVisibleFlow(): StateFlow<Boolean> {
        return dialogVisibleFlow
    }

    /**
     * Returns the holder instance itself, so callers change the same state the snapshot-based
     * flows observe.
     */
    fun getBudgetHolder(): BudgetItemsHolder {
        return budgetItemsHolder
    }

    fun getRemaining(): StateFlow<RemainingBudget?> {
        return remaining
    }

    fun getLoadingFlow(): StateFlow<Boolean> {
        return loading
    }

    /**
     * Does nothing while the shared budget value is still null, which it is until a subscriber has
     * started the repository flow. If loadBudget throws, the dialog stays hidden.
     */
    fun loadBudget() {
        viewModelScope.launch {
            val theBudget = budget.value ?: return@launch
            budgetRepository.loadBudget(theBudget.id)
            dialogVisible.value = true
        }
    }

    /**
     * Picks the repository by subtype; Lazy.get creates that repository on first use. Any other
     * subtype is ignored.
     */
    fun deleteScheduledTransaction(scheduledRecurringTransaction: ScheduledRecurringTransaction) {
        viewModelScope.launch {
            when (scheduledRecurringTransaction) {
                is ScheduledRecurringExpenseTransaction -> {
                    scheduledRecurringExpenseRepository.get().deleteScheduledTransaction(scheduledRecurringTransaction.id)
                }

                is ScheduledRecurringIncomeTransaction -> {
                    scheduledRecurringIncomeRepository.get().deleteScheduledIncome(scheduledRecurringTransaction.id)
                }
            }
        }
    }

    /**
     * Runs the use case in the background; its result is not observed here.
     */
    fun toggleFlipShowAmount() {
        viewModelScope.launch { flipShowAmount.execute() }
    }

    fun dismissDialog() {
        dialogVisible.value = false
    }

}
