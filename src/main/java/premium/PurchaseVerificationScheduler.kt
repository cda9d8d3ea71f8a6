/*
 * Queues a one-time AcknowledgePurchaseWorker that gets the purchase token and id as input data
 * under the keys purchase_token and purchase_id.
 */
package premium

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.velreto.valdato.premium.data.remote.AcknowledgePurchaseWorker
import java.util.concurrent.TimeUnit

class PurchaseVerificationScheduler(private val context: Context) {

    fun scheduleVerification(purchaseToken: String, purchaseId: String) {
        val data = Data.Builder()
            .putString("purchase_token", purchaseToken)
            .putString("purchase_id", purchaseId)
            .build()
        // Linear backoff makes each retry wait one hour longer than the one before.
        val verificationRequest = OneTimeWorkRequestBuilder<AcknowledgePurchaseWorker>()
            .setInputData(data)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                1L,
                TimeUnit.HOURS,
            )
            .build()

        // The fixed unique name with REPLACE cancels any pending or running verification before
        // queueing this one, so only the latest call's purchase is processed.
        WorkManager
            .getInstance(context)
            .enqueueUniqueWork(
                "worker_verify_purchase",
                ExistingWorkPolicy.REPLACE,
                verificationRequest
            )
    }
}
