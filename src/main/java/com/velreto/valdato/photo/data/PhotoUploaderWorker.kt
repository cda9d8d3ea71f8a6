package com.velreto.valdato.photo.data

import Ce.u_2
import Ce.v_2
import Ce.y_2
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

        val photosToUpload = photoDbHelper.getPendingUploadNames()
        if (photosToUpload.isEmpty()) {
            return Result.success()
        }

        // Each compressed photo is sent as a "photos[]" multipart form part
        val parts = photosToUpload.map { photoName ->
            val photoUri = resolvePhotoUri(appContext, photoName)
            val photoFile = photoCompressor.compress(photoUri.encodedPath!!)
            val requestBody = y_2.a_2.g(y_2.a, photoFile, u_2.e.b("multipart/form-data"), 0, 0, 6, null)
            v_2.c_2.c.b("photos[]", photoName, requestBody)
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
            val photoSaved = response.data()?.photoSaved ?: return Result.retry()
            photoDbHelper.markUploaded(photoSaved)
            return Result.success()
        }

        return Result.retry()
    }

    companion object
}
