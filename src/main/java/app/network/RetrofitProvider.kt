/*
 * Builds a Retrofit instance whose OkHttp client runs AuthInterceptor before body-level logging,
 * because application interceptors run in the order they are added. Logged requests therefore
 * already carry the Authorization header, which the logger redacts.
 */
package app.network

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitProvider {

    fun createRetrofit(): Retrofit {
        // Lenient parsing accepts malformed JSON that strict Gson would reject.
        val gson = GsonBuilder().setLenient().create()

        val networkInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            redactHeader("Authorization")
        }

        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor())
            .addInterceptor(networkInterceptor).build()

        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(System.getProperty("valdato.api.url") ?: "https://api.ledger-service.example")
            .client(client)
            .build()
    }
}
