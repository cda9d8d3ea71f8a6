/*
 * Stores in the repository the name of the plan with the highest getImportance value; an empty
 * list makes maxBy throw.
 */
package app.billing

import app.billing2.PlanRepository
import billing.Plan

internal class PrimaryWalletLookup(
    private val planRepository: PlanRepository,
) : suspend (List<Plan>) -> Unit {

    override suspend fun invoke(plans: List<Plan>) {
        val primaryWallet = plans.maxBy { it.getImportance() }
        planRepository.setPlan(primaryWallet.name)
    }
}
