/*
 * Acknowledges a purchase in the background: it reads the token and id from the work input, posts
 * them through the purchase API, and maps the HTTP outcome onto WorkManager results.
 */
package com.velreto.valdato.premium.data.remote

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import purchase.AcknowledgePurchaseRequest
import purchase.api.PurchaseApi

class AcknowledgePurchaseWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val premiumPurchaseApi: PurchaseApi
): CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        // A missing key returns retry rather than failure, so WorkManager schedules the job again.
        val purchaseToken = inputData.getString("purchase_token") ?: return Result.retry()
        val purchaseId = inputData.getString("purchase_id") ?: return Result.retry()
        val request = AcknowledgePurchaseRequest(
            purchaseToken = purchaseToken,
            purchaseId = purchaseId
        )
        val response = premiumPurchaseApi.newPurchase(request)

        // Non-2xx responses retry; every 2xx response succeeds, whatever its body.
        return when {
            !response.isSuccessful -> {
                Result.retry()
            }
            response.isSuccessful && response.body() == Unit -> {
                Result.success()
            }
            else -> {
                Result.success()
            }
        }
    }

    companion object
}
