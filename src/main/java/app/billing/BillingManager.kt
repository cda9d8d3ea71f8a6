/*
 * Connects to Google Play Billing, turns owned and newly bought purchases into a growing list of
 * plans, and loads prices for a lifetime product and for a subscription with monthly and yearly
 * base plans. Construction starts the connection. A successful setup hands control to SyncSteps,
 * and a lost connection is retried through ConnectionRetryPolicy, which calls startConnection
 * again. Purchase results reach onPurchasesUpdated through the listener given to the client, while
 * the query, load and launch methods are suspend functions callers run themselves. Results are
 * published through state flows: plans go to PrimaryWalletLookup, and offers, the lifetime price,
 * error codes and a connected flag are exposed read-only.
 */
package app.billing

import android.app.Activity
import android.content.Context
import app.billing2.PlanRepository
import app.common.PriceFormatter
import billing.OneTimeProduct
import billing.Plan
import billing.Plan.FreePlan
import billing.Plan.ProLifeTimePlan
import billing.Plan.ProSubscriptionPlan
import billing.SubscriptionOffer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import premium.PurchaseVerificationScheduler
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow
import logging.Logger

class BillingManager(
    private val context: Context,
    private val scope: CoroutineScope,
    private val acknowledgePurchase: PurchaseVerificationScheduler,
    billingDataStore: PlanRepository,
) {
    /**
     * Process-wide object, so its counter is shared by every BillingManager instance. The counter
     * starts at 1 and returns to 1 after each successful setup.
     */
    internal object ConnectionRetryPolicy {
        private val retryCounter: AtomicInteger = AtomicInteger(1)

        /**
         * Returns the AtomicInteger itself rather than its value, so holders can read and change
         * the live count.
         */
        fun getRetryCounter() = retryCounter

        fun retryConnection(block: () -> Unit) {
            Logger.debug("connectionRetryPolicy")

            // Each retry launches on a new Main-dispatcher scope with its own SupervisorJob rather
            // than the manager's scope, so cancelling the manager's scope does not cancel a
            // pending retry.
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                RetryBackoffCoroutine(block)(this)
            }
        }

        fun resetRetryCounter() {
            retryCounter.set(1)
        }
    }

    /**
     * Replaced as a whole by loadSubscriptionOffers, with monthly entries first and yearly ones
     * after.
     */
    private val _subscriptionOffers: MutableStateFlow<List<SubscriptionOffer>> =
        MutableStateFlow(listOf())
    private val subscriptionOffersFlow = _subscriptionOffers.asStateFlow()

    /**
     * Lifetime product with its formatted price; null before loading or when the product or price
     * is unavailable.
     */
    private val _activePurchase: MutableStateFlow<OneTimeProduct?> =
        MutableStateFlow(
            null,
        )
    private val activePurchaseFlow: StateFlow<OneTimeProduct?> = _activePurchase.asStateFlow()

    /**
     * Seeded with FreePlan, so the list is never empty. Plans are only appended, once per
     * PURCHASED purchase seen, so repeated queries or callbacks can add the same plan type more
     * than once. It has no getter, and the init collector is its only reader.
     */
    private val _productStates: MutableStateFlow<List<Plan>> =
        MutableStateFlow(
            listOf(FreePlan()),
        )
    /**
     * Last purchase response code worth reporting; null means nothing to report. USER_CANCELED is
     * never stored.
     */
    private val _responseCode: MutableStateFlow<Int?> = MutableStateFlow(null)
    private val responseCodeFlow = _responseCode.asStateFlow()

    /**
     * Set true only by a successful purchase update and set false only by markDisconnected. A
     * successful setup does not change it.
     */
    private val _connected: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val connectedFlow = _connected.asStateFlow()

    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            onPurchasesUpdated(
                billingResult,
                purchases,
            )
        }

    /**
     * Pending purchases are enabled for one-time products. Such purchases arrive in PENDING state
     * and are skipped by every PURCHASED check below until they complete.
     */
    private val billingClient =
        BillingClient
            .newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(
                PendingPurchasesParams
                    .newBuilder()
                    .enableOneTimeProducts()
                    .build(),
            ).build()

    /**
     * The collector is launched before the connection starts. A StateFlow hands new collectors its
     * current value, so the seeded free plan is delivered even if an update lands first, though
     * quick successive updates may be conflated into the latest list.
     */
    init {
        scope.launch {
            _productStates
                .onEach {
                    // A new PrimaryWalletLookup is built for each emitted plan list and invoked
                    // with the whole list.
                    PrimaryWalletLookup(billingDataStore).invoke(it)
                }.launchIn(scope)
        }
        startConnection()
    }

    private fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?,
    ) {
        // Only PURCHASED items count, and pending ones are left alone here.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // Only the first product id of a purchase is examined. An id matching neither
                    // product adds no plan but is still sent for verification if unacknowledged. A
                    // purchase with no products is skipped for both.
                    val productId = purchase.products.firstOrNull()
                    when (productId) {
                        "budget_pro_one_time" -> _productStates.update { it + ProLifeTimePlan() }
                        "budget_pro_sub_launc" -> _productStates.update { it + ProSubscriptionPlan() }
                    }
                    productId?.let {
                        if (!purchase.isAcknowledged) {
                            acknowledgePurchase.scheduleVerification(
                                purchase.purchaseToken,
                                it,
                            )
                        }
                    }
                }
            }

            // Reached on any OK callback with a list, even one holding no PURCHASED items.
            _connected.update { true }
        } else if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancellation is silent. Any other outcome stores its code, including OK with a null
            // purchase list.
            _responseCode.update { billingResult.responseCode }
        }
    }

    /**
     * Begins an asynchronous connection, and its outcome comes back through the listener.
     */
    private fun startConnection() {
        billingClient.startConnection(
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // A setup result other than OK neither retries nor records its code, so the
                    // manager stays unconnected.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        ConnectionRetryPolicy.resetRetryCounter()
                        scope.launch {
                            // SyncSteps is given this manager and runs in the manager's scope only
                            // after a successful setup.
                            SyncSteps(this@BillingManager)(this)
                        }
                    }
                }

                override fun onBillingServiceDisconnected() {
                    // Disconnection retries by calling startConnection again through the shared
                    // policy, so the cycle repeats each time the service disconnects.
                    ConnectionRetryPolicy.retryConnection {
                        startConnection()
                    }
                }
            },
        )
    }

    /**
     * Restores one-time purchases. Every PURCHASED item adds a ProLifeTimePlan whatever its
     * product id.
     */
    suspend fun queryInAppPurchases() {
        val purchasesResult =
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams
                    .newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build(),
            )

        purchasesResult.purchasesList.forEach {
            if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                _productStates.update { state -> state + ProLifeTimePlan() }
                // The plan is added before this check, so an item with no product id still counts
                // as owned but skips verification through return@forEach.
                if (!it.isAcknowledged) {
                    acknowledgePurchase.scheduleVerification(
                        it.purchaseToken,
                        it.products.firstOrNull() ?: return@forEach,
                    )
                }
            }
        }
    }

    /**
     * Same restore logic for subscriptions, adding a ProSubscriptionPlan for each PURCHASED item.
     */
    suspend fun querySubscriptions() {
        val purchasesResult =
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams
                    .newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build(),
            )
        purchasesResult.purchasesList.forEach {
            if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                _productStates.update { state -> state + ProSubscriptionPlan() }
                if (!it.isAcknowledged) {
                    acknowledgePurchase.scheduleVerification(
                        it.purchaseToken,
                        it.products.firstOrNull() ?: return@forEach,
                    )
                }
            }
        }
    }

    fun endConnection() = billingClient.endConnection()

    /**
     * Fetches product details on Dispatchers.IO, then opens the purchase screen. The BillingResult
     * of the launch is ignored, so the outcome is known only when onPurchasesUpdated runs.
     */
    suspend fun launchOneTimePurchase(activity: Activity) {
        val productList =
            listOf(
                QueryProductDetailsParams.Product
                    .newBuilder()
                    .setProductId("budget_pro_one_time")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build(),
            )
        val queryProductDetailsParams =
            QueryProductDetailsParams
                .newBuilder()
                .setProductList(
                    productList,
                )

        val productDetailsResult =
            withContext(Dispatchers.IO) {
                billingClient.queryProductDetails(queryProductDetailsParams.build())
            }
        val productDetails =
            productDetailsResult.productDetailsList
                ?.firstOrNull()

        // If Play returns no details, nothing is launched and no response code is recorded.
        productDetails?.let {
            val productDetailParams =
                listOf(
                    BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(it)
                        .build(),
                )
            val billingFlowParams =
                BillingFlowParams
                    .newBuilder()
                    .setProductDetailsParamsList(
                        productDetailParams,
                    ).build()
            billingClient.launchBillingFlow(
                activity,
                billingFlowParams,
            )
        }
    }

    /**
     * Works like launchOneTimePurchase for the subscription product, attaching the given offer
     * token, such as one from a SubscriptionOffer built by loadSubscriptionOffers.
     */
    suspend fun launchSubscriptionPurchase(
        activity: Activity,
        offerToken: String,
    ) {
        val productList =
            listOf(
                QueryProductDetailsParams.Product
                    .newBuilder()
                    .setProductId("budget_pro_sub_launc")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build(),
            )
        val queryProductDetailsParams =
            QueryProductDetailsParams
                .newBuilder()
                .setProductList(
                    productList,
                )

        val productDetailsResult =
            withContext(Dispatchers.IO) {
                billingClient.queryProductDetails(queryProductDetailsParams.build())
            }
        val productDetails =
            productDetailsResult.productDetailsList
                ?.firstOrNull()
        productDetails?.let {
            val productDetailParams =
                listOf(
                    BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(it)
                        .setOfferToken(offerToken)
                        .build(),
                )
            val billingFlowParams =
                BillingFlowParams
                    .newBuilder()
                    .setProductDetailsParamsList(
                        productDetailParams,
                    ).build()
            billingClient.launchBillingFlow(
                activity,
                billingFlowParams,
            )
        }
    }

    /**
     * Loads the lifetime product's price for display.
     */
    suspend fun loadActivePurchase() {
        val productList =
            listOf(
                QueryProductDetailsParams.Product
                    .newBuilder()
                    .setProductId("budget_pro_one_time")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build(),
            )
        val queryProductDetailsParams =
            QueryProductDetailsParams
                .newBuilder()
                .setProductList(
                    productList,
                )
        // Falls back to null when the product or its price is unavailable
        val activePurchase =
            withContext(Dispatchers.IO) {
                billingClient.queryProductDetails(queryProductDetailsParams.build())
            }.productDetailsList?.firstOrNull()?.let {
                OneTimeProduct(
                    id = it.productId,
                    formattedPrice = it.oneTimePurchaseOfferDetails?.formattedPrice ?: return@let null,
                )
            }
        // Replaces the previous value, so a failed lookup clears a price loaded earlier.
        _activePurchase.update { activePurchase }
    }

    /**
     * Builds monthly and yearly offers from the subscription's offer list. A missing product or
     * offer list yields an empty result.
     */
    suspend fun loadSubscriptionOffers() {
        val productList =
            listOf(
                QueryProductDetailsParams.Product
                    .newBuilder()
                    .setProductId("budget_pro_sub_launc")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build(),
            )
        val queryProductDetailsParams =
            QueryProductDetailsParams
                .newBuilder()
                .setProductList(
                    productList,
                )
        val offers =
            withContext(Dispatchers.IO) {
                billingClient.queryProductDetails(queryProductDetailsParams.build())
            }.productDetailsList
                ?.firstOrNull()
                ?.subscriptionOfferDetails

        // When several offers share a base plan, only the free-trial ones are kept
        val monthleyOffer =
            offers
                ?.filter { it.basePlanId == "budget-pro-subs-monthly" }
                .orEmpty()
                .run {
                    // Example: a base plan with a plain offer and a trial-tagged offer keeps only
                    // the trial one. If two or more offers exist and none is tagged, that plan's
                    // list becomes empty. A single offer is kept whether it is tagged or not.
                    return@run if (size > 1) {
                        filter { it.offerTags.contains("seven-free-trial") }
                    } else {
                        this
                    }
                }.map {
                    // The highest-priced phase is used as the shown price, so a zero-cost trial
                    // phase never hides the regular price. maxBy throws if an offer has no pricing
                    // phases.
                    SubscriptionOffer.Monthly(
                        offerToken = it.offerToken,
                        hasFreeTrial = it.offerTags.contains("seven-free-trial"),
                        formattedPrice = it.pricingPhases.pricingPhaseList.maxBy { it.priceAmountMicros }.formattedPrice,
                    )
                }

        val yearlyOffer =
            offers
                ?.filter { it.basePlanId == "budget-pro-subs-yearly" }
                .orEmpty()
                .run {
                    return@run if (size > 1) {
                        filter { it.offerTags.contains("seven-free-trial") }
                    } else {
                        this
                    }
                }.map {
                    // The division runs on the Long micros before conversion, so fractions of a
                    // micro are dropped. For example, 59,990,000 micros / 12 = 4,999,166, and
                    // times 10^-6 that gives 4.999166, which PriceFormatter then formats in the
                    // phase's currency.
                    val price = it.pricingPhases.pricingPhaseList.maxBy { it.priceAmountMicros }
                    // Yearly price spread over 12 months, converted from micros
                    val monthlyPrice =
                        price.priceAmountMicros / 12 * 10.toDouble().pow(-6)
                    val currencyCode = price.priceCurrencyCode
                    val monthlyPriceInCurrencyFormat =
                        PriceFormatter
                            .getInstance(context)
                            .format(
                                currencyCode,
                                monthlyPrice,
                            )
                    SubscriptionOffer.Yearly(
                        offerToken = it.offerToken,
                        monthlyPrice = monthlyPriceInCurrencyFormat,
                        hasFreeTrial = it.offerTags.contains("seven-free-trial"),
                        formattedPrice = it.pricingPhases.pricingPhaseList.maxBy { it.priceAmountMicros }.formattedPrice,
                    )
                }
        // Monthly offers come first in the published list, followed by yearly ones.
        _subscriptionOffers.update { monthleyOffer + yearlyOffer }
    }

    fun getSubscriptionOffersFlow(): StateFlow<List<SubscriptionOffer>> = subscriptionOffersFlow

    fun getActivePurchaseFlow(): StateFlow<OneTimeProduct?> = activePurchaseFlow

    fun getResponseCodeFlow(): StateFlow<Int?> = responseCodeFlow

    fun getConnectedFlow(): StateFlow<Boolean> = connectedFlow

    /**
     * StateFlow skips equal values, so clearing between errors lets a repeated code be emitted
     * again.
     */
    fun clearResponseCode() {
        _responseCode.update { null }
    }

    /**
     * The only path that sets connected back to false.
     */
    fun markDisconnected() {
        _connected.update { false }
    }
}
