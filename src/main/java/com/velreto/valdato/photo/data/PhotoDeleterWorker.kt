/*
 * Runs as a WorkManager coroutine job that clears a local queue of photos waiting for remote
 * deletion. It first requires an access token on the current user of AppHolder.app, then reads
 * every queued row from PhotoToDeleteDao and sends all their names in one PhotoDeleteRequest. The
 * rows are removed locally only after a successful response. Network and HTTP errors ask
 * WorkManager to retry, while an unauthorized error ends the work.
 */
package com.velreto.valdato.photo.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.photo.api.PhotoApi
import com.velreto.valdato.core.data.remote.UnAuthorizedException
import com.velreto.valdato.photo.data.remote.dto.PhotoDeleteRequest
import app.common.AppHolder
import java.io.IOException
import retrofit2.HttpException

class PhotoDeleterWorker(
    private val appContext: Context,
    workerParams: WorkerParameters,
    private val photoToDeleteDao: PhotoToDeleteDao,
    private val photoSyncApi: PhotoApi
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val realmApp = AppHolder.app
        val token = realmApp.currentUser?.accessToken
        // With no signed-in user or token, the job returns failure rather than retry, so
        // WorkManager will not run it again.
        if (token == null) {
            return Result.failure()
        }

        val photosToDelete = photoToDeleteDao.getAll()
        if (photosToDelete.isEmpty()) {
            return Result.success() // Success, no photos to delete
        }

        // Everything pending goes in a single batch, so one request covers the whole queue.
        val names = photosToDelete.map { it.name }

        val request = PhotoDeleteRequest(names)
        val response = try {
            photoSyncApi.deletePhotos(request)
        } catch (e: HttpException) {
            return Result.retry()
        } catch (e: IOException) {
            return Result.retry()
        } catch (e: UnAuthorizedException) {
            return Result.failure()
        }

        if (response.isSuccessful()) {
            // Only the rows read before the call are deleted, so rows queued while the request was
            // in flight stay for the next run.
            photoToDeleteDao.delete(photosToDelete)
            return Result.success()
        }

        // A non-successful response keeps every row and retries the whole batch later.
        return Result.retry()
    }

    companion object
}
