/*
 * Enqueues a one-time background download of sync changes, as unique work that needs a network
 * connection, but only while a user is signed in.
 */
package app.sync

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.common.AppHolder
import com.velreto.valdato.core.data.local.realm.DownloadSyncChangesWorker
import java.util.concurrent.TimeUnit

class SyncWorkScheduler(private val context: Context) {

    fun enqueueSync() {
        if (AppHolder.app.currentUser == null) return

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val request = OneTimeWorkRequest.Builder(DownloadSyncChangesWorker::class.java)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 2, TimeUnit.HOURS)
            .build()

        // REPLACE cancels any pending or running work under this name, so repeated calls leave a
        // single request.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "worker_sync_changes",
                ExistingWorkPolicy.REPLACE,
                request
            )
    }
}
