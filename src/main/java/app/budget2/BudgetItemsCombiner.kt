package app.budget2

import app.budgetdata.BudgetDataManager
import app.budgetmodel.Budget
import app.budgetmodel.BudgetItems
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Emits the budget's combined items for each list of budget items it receives. */
class BudgetItemsCombiner(
    private val budgetDataManager: BudgetDataManager,
    private val budget: Budget,
) : suspend (FlowCollector<BudgetItems>, List<BudgetItem>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BudgetItems>, items: List<BudgetItem>) {
        collector.emitAll(budgetDataManager.combineBudgetItems(budget, items))
    }
}
