/*
 * Declares Retrofit endpoints for uploading, deleting and downloading photos; each returns the raw
 * Response, so callers check the status themselves.
 */
package app.photo.api

import app.network.AuthRequired as Authenticated
import com.velreto.valdato.photo.data.remote.dto.PhotoDeleteRequest
import com.velreto.valdato.photo.data.remote.dto.PhotoUploadResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming

interface PhotoApi {

    /**
     * Each list element goes as its own part of one multipart request.
     */
    @Authenticated
    @Multipart
    @POST("v1/photos/upload")
    suspend fun uploadPhotos(
        @Part photos: List<MultipartBody.Part>
    ): Response<PhotoUploadResponse>

    /**
     * Retrofit's DELETE annotation cannot send a body, so the generic HTTP form with hasBody is
     * used.
     */
    @Authenticated
    @HTTP(method = "DELETE", path = "v1/photos/delete", hasBody = true)
    suspend fun deletePhotos(
        @Body photosToDelete: PhotoDeleteRequest
    ): Response<Any>

    @Authenticated
    @DELETE("v1/photos/delete-all")
    suspend fun deleteAllPhotos(): Response<Unit>


    /**
     * Streaming leaves the body unbuffered; the caller must read and close the ResponseBody.
     */
    @Authenticated
    @GET("v1/photos/download")
    @Streaming
    suspend fun downloadPhoto(
        @Query("photo-name") photoName: String
    ): Response<ResponseBody>

}
