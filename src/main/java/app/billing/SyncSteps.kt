/*
 * Refreshes billing data by calling the manager's four query and load methods in a fixed order,
 * starting with in-app purchases and ending with subscriptions.
 */
package app.billing

import kotlinx.coroutines.CoroutineScope

internal class SyncSteps(
    private val billingManager: BillingManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        billingManager.queryInAppPurchases()
        billingManager.loadSubscriptionOffers()
        billingManager.loadActivePurchase()
        billingManager.querySubscriptions()
    }
}
