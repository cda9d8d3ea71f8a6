/*
 * Schedules one background upload worker that runs only while the device is charging and on a
 * connected network. Failed runs are retried with linear two-hour backoff.
 */
package photo.work

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.velreto.valdato.photo.data.PhotoUploaderWorker
import java.util.concurrent.TimeUnit

class PhotoUploadScheduler(private val context: Context) {
    fun enqueueUpload() {
        val uploadWork = OneTimeWorkRequest.Builder(PhotoUploaderWorker::class.java)
            .setConstraints(
                Constraints.Builder()
                    .setRequiresCharging(true)
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build(),
            )
            .setBackoffCriteria(BackoffPolicy.LINEAR, 2, TimeUnit.HOURS)
            .build()

        // Under the fixed name with `REPLACE`, repeated calls leave only the newest request; any
        // earlier one is cancelled, even if running.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "worker_upload_photos",
            ExistingWorkPolicy.REPLACE,
            uploadWork,
        )
    }
}
