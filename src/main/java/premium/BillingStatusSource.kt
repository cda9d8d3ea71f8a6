/*
 * Turns the stored plan name into a live stream of Plan values carrying remaining quotas. For a
 * free plan it watches the workspace, wallet, budget and photo counts and emits a copy of the plan
 * saying how many of each may still be saved. A pro plan is emitted once, unchanged. Because
 * transformLatest is used, a new plan from the repository stops the count watching for the
 * previous one.
 */
package premium

import app.billing2.PlanRepository
import billing.Plan
import billing.Plan.FreePlan
import billing.Plan.ProLifeTimePlan
import billing.Plan.ProSubscriptionPlan
import budget.BudgetRepository
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import com.velreto.valdato.photo.data.PhotoDbRepository
import repository.WalletRepository
import repository.WorkspaceRepository

class BillingStatusSource(
    private val billingDataStore: PlanRepository,
    private val workspaceRepository: WorkspaceRepository,
    private val walletRepository: WalletRepository,
    private val budgetRepository: BudgetRepository,
    private val photoDbRepository: PhotoDbRepository,
) {
    /**
     * A new plan emission cancels collection of the flow built for the previous plan.
     */
    fun statusFlow() = billingDataStore.planFlow.transformLatest {
        // A null plan name falls back to the free plan.
        val plan = it?.run(Plan.PlanFactory::fromName) ?: FreePlan()
        val value = when (plan) {
            //Only free plan has limitations
            is FreePlan -> {
                with(plan) {
                    combine(
                        workspaceRepository.countWorkspaces(),
                        walletRepository.observeWalletCount(),
                        budgetRepository.observeCount(),
                        photoDbRepository.observeCount()
                    ) { workspacesCount, walletsCount, budgetsCount, receiptsCount ->
                        val receiptsLeft =
                            2L - receiptsCount
                        // For example, one stored workspace gives 1 - 1 = 0 left and
                        // canSaveMoreWorkspaces false, while counts above the limit yield negative
                        // values.
                        val workspacesLeft =
                            1L - workspacesCount
                        val walletsLeft =
                            1L - walletsCount
                        val budgetsLeft =
                            2L - budgetsCount

                        copy(
                            availableWorkspaces = workspacesLeft,
                            canSaveMoreWorkspaces = workspacesLeft > 0,
                            availableWallets = walletsLeft,
                            canSaveMoreWallets = walletsLeft > 0,
                            availableBudgets = budgetsLeft,
                            canSaveMoreBudgets = budgetsLeft > 0,
                            availablePhotos = receiptsLeft,
                            canSaveMorePhotos = receiptsLeft > 0
                        )
                    }
                }
            }

            is ProLifeTimePlan,
            is ProSubscriptionPlan -> flow { emit(plan) }
        }
        // Suspends until the inner flow ends or the next plan cancels it.
        emitAll(value)
    }
}
