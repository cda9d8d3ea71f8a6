/*
 * Inserts a budget into whichever workspace is currently selected.
 */
package app.budget.usecase

import app.budget.model.BudgetInput
import budget.BudgetRepository
import io.realm.kotlin.Realm
import kotlinx.coroutines.flow.first
import usecase.observeSelectedWorkspaceId

/** Saves a budget in the selected workspace. */
class InsertBudgetUseCase(private val realm: Realm, private val budgetRepository: BudgetRepository) {
    /**
     * first() suspends until the selected workspace id emits, then stops observing.
     */
    suspend operator fun invoke(input: BudgetInput) =
        budgetRepository.insertBudget(input, realm.observeSelectedWorkspaceId().first())
}
