/*
 * Gives the premium screen access to a BillingManager. Four of its flows are read once at
 * construction and returned by getters. Purchases run in viewModelScope, so they are cancelled
 * when the ViewModel is cleared.
 */
package premium.presentation

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingManager
import kotlinx.coroutines.launch

class PremiumViewModel(private val billingService: BillingManager) : ViewModel() {
    /**
     * The getter names differ from their sources: getPurchaseState returns the subscription-offers
     * flow, getProductDetails the active-purchase flow, getMonthlyOffer the response-code flow and
     * getYearlyOffer the connected flow.
     */
    private val purchaseState = billingService.getSubscriptionOffersFlow()
    private val productDetails = billingService.getActivePurchaseFlow()
    private val monthlyOffer = billingService.getResponseCodeFlow()
    private val yearlyOffer = billingService.getConnectedFlow()

    /**
     * Launch the billing flow. It requires an Activity reference.
     *
     * @param activity active activity to launch our billing flow from.
     */
    fun launchPurchase(activity: Activity) {
        viewModelScope.launch {
            billingService.launchOneTimePurchase(activity)
        }
    }

    fun launchOfferPurchase(activity: Activity, offerToken: String) {
        viewModelScope.launch {
            billingService.launchSubscriptionPurchase(activity, offerToken)
        }
    }

    fun getMonthlyOffer() =
        monthlyOffer

    fun getYearlyOffer() =
        yearlyOffer

    fun getProductDetails() =
        productDetails

    fun getPurchaseState() =
        purchaseState

    fun startConnection(){
        billingService.clearResponseCode()
    }

    fun endConnection(){
        billingService.markDisconnected()
    }
}
