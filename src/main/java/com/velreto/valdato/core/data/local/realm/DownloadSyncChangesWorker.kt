/*
 * WorkManager coroutine worker that pulls pending server changes into the local Realm database.
 * With no logged-in user it reports success, so WorkManager schedules no retry. Otherwise it waits
 * up to 30 seconds for every server change to download. A SyncException returns retry so
 * WorkManager runs it again later, while any other exception propagates.
 */
package com.velreto.valdato.core.data.local.realm

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.common.AppHolder
import database.RealmDatabase
import io.realm.kotlin.mongodb.exceptions.SyncException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import sync.SyncSessions

class DownloadSyncChangesWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val realm: RealmDatabase
) : CoroutineWorker(appContext, workerParams) {

    companion object {}

    override suspend fun doWork(): Result {
        // Sync is only possible with a current user
        val realmSyncConnected = AppHolder.app.currentUser != null
        if(!realmSyncConnected) {
            return Result.success()
        }
        return try {
            SyncSessions.sessionOf(realm).downloadAllServerChanges(30.toDuration(DurationUnit.SECONDS))
            Result.success()
        } catch(e: SyncException) {
            Result.retry()
        }
    }
}
