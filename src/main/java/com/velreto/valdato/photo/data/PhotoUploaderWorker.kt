/*
 * Runs as a WorkManager coroutine job that uploads photos still marked as pending in
 * PhotoRepository. After checking for a user access token, it resolves and compresses each pending
 * name and sends them all in one multipart call. It then marks as uploaded only what the server
 * reports back in photoSaved. HTTP and IO errors, a non-successful response, or a missing
 * photoSaved all lead to retry, while an unauthorized error or a missing token ends the work with
 * failure.
 */
package com.velreto.valdato.photo.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.photo.api.PhotoApi
import com.velreto.valdato.core.data.remote.UnAuthorizedException
import files.PhotoCompressor
import files.resolvePhotoUri
import app.common.AppHolder
import budget.photo.store.PhotoRepository
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

class PhotoUploaderWorker(
    private val appContext: Context,
    workerParams: WorkerParameters,
    private val photoDbHelper: PhotoRepository,
    private val photoCompressor: PhotoCompressor,
    private val photoSyncApi: PhotoApi
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val realmApp = AppHolder.app
        val token = realmApp.currentUser?.accessToken
        if (token == null) {
            return Result.failure()
        }

        // An empty list returns success at once, so no request is sent.
        val photosToUpload = photoDbHelper.getPendingUploadNames()
        if (photosToUpload.isEmpty()) {
            return Result.success()
        }

        // Each compressed photo is sent as a "photos[]" multipart form part
        val parts = photosToUpload.map { photoName ->
            val photoUri = resolvePhotoUri(appContext, photoName)
            // The not-null assertion throws if the resolved URI has no path, which aborts the
            // whole batch.
            val photoFile = photoCompressor.compress(photoUri.encodedPath!!)
            val requestBody = photoFile.toRequestBody("multipart/form-data".toMediaType())
            // The local photo name is used as the part's file name, so the server can identify
            // each upload.
            MultipartBody.Part.createFormData("photos[]", photoName, requestBody)
        }

        val response = try {
            photoSyncApi.uploadPhotos(parts)
        } catch (e: HttpException) {
            return Result.retry()
        } catch (e: IOException) {
            return Result.retry()
        } catch (e: UnAuthorizedException) {
            return Result.failure()
        }

        if (response.isSuccessful()) {
            // A successful response without a body or without photoSaved counts as not done, so
            // nothing is marked and every photo stays pending.
            val photoSaved = response.body()?.photoSaved ?: return Result.retry()
            photoDbHelper.markUploaded(photoSaved)
            return Result.success()
        }

        return Result.retry()
    }

    companion object
}
