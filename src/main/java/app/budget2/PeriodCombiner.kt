package app.budget2

import app.budgetdata.BudgetDataManager
import app.budgetmodel.Budget
import app.budgetmodel.RemainingBudget
import app.dates.DatesWindow
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Emits the budget's data for the window spanned by the first and last of the received dates. */
class PeriodCombiner(
    private val budgetDataManager: BudgetDataManager,
    private val budget: Budget,
) : suspend (FlowCollector<RemainingBudget>, List<LocalDate>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<RemainingBudget>, dates: List<LocalDate>) {
        val datesWindow = DatesWindow(dates.first(), dates.last())
        collector.emitAll(budgetDataManager.getForPeriod(budget, datesWindow))
    }
}
