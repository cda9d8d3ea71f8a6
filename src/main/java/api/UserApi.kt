/*
 * Retrofit endpoint that fetches one user by id as a raw Response.
 */
package api

import com.velreto.valdato.user.data.remote.dto.responses.UserResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface UserApi {
    @GET("user/{id}")
    suspend fun getUser(@Path("id") id: String): Response<UserResponse>
}
