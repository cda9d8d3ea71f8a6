/*
 * Retrofit endpoint that posts a purchase request; callers check the returned Response status,
 * since Unit means no body is parsed.
 */
package purchase.api

import purchase.AcknowledgePurchaseRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PurchaseApi {
    @POST("v1/billing/new-purchase")
    suspend fun newPurchase(
        @Body purchaseRequest: AcknowledgePurchaseRequest
    ): Response<Unit>
}
