/*
 * Exposes a StateFlow of budget rows for the budgets list screen.
 */
package app.budget.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budgetdata.BudgetDataManager
import app.budgetdata.periodAt
import budgets.GetBudgetsInSelectedWorkspace
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.time.LocalDate

/** The selected workspace's budgets, each with what is spent and what remains in its current period. */
@OptIn(ExperimentalCoroutinesApi::class)
class BudgetsViewModel(
    getBudgetsInSelectedWorkspace: GetBudgetsInSelectedWorkspace,
    budgetDataManager: BudgetDataManager,
) : ViewModel() {
    /**
     * An empty budget list is special-cased because combine over no flows emits nothing, which
     * would leave the old rows in place. Otherwise one row is emitted per budget, in the budgets'
     * order. The upstream stays active for 5 seconds after the last collector and starts from an
     * empty list.
     */
    val state: StateFlow<List<BudgetUiRow>> =
        getBudgetsInSelectedWorkspace()
            .flatMapLatest { budgets ->
                if (budgets.isEmpty()) flowOf(emptyList())
                else combine(budgets.map { budget ->
                    val period = budget.periodAt(LocalDate.now())
                    budgetDataManager.getForPeriod(budget, period).map {
                        // The row receives the period's first and last day as a two-element list.
                        budget.toBudgetUiRow(it.summary, listOf(period.startDateInclusive, period.endDateInclusive))
                    }
                }) { it.toList() }
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
}
