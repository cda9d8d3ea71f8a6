/*
 * Streams the budgets of whichever workspace is selected in Realm.
 */
package budgets

import app.budgetmodel.Budget
import budget.BudgetRepository
import io.realm.kotlin.Realm
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import usecase.observeSelectedWorkspaceId

/** The budgets of the selected workspace. */
class GetBudgetsInSelectedWorkspace(private val realm: Realm, private val budgetRepository: BudgetRepository) {
    /**
     * flatMapLatest cancels the previous workspace's budget flow when another workspace is
     * selected, so only the current workspace's budgets come through.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(): Flow<List<Budget>> =
        realm.observeSelectedWorkspaceId().flatMapLatest { budgetRepository.getBudgetsInWorkspace(it) }
}
