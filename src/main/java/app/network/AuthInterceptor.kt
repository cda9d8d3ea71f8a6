/*
 * Runs as an OkHttp interceptor that looks up the Retrofit method behind each request. For methods
 * marked as needing auth, it either attaches the current user's token or stops the call before
 * anything is sent.
 */
package app.network

import app.common.AppHolder
import com.velreto.valdato.core.data.remote.UnAuthorizedException
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

// Adds the user's access token to calls whose Retrofit method carries @AuthRequired.
class AuthInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Only requests built by Retrofit carry an Invocation tag; any other request skips the
        // check and reaches the unchanged proceed at the end.
        chain.request().tag(Invocation::class.java)?.let { invocation ->
            invocation.method().annotations.forEach { annotation ->
                when (annotation.annotationClass) {
                    // The return inside the inline forEach leaves intercept itself, so the first
                    // AuthRequired annotation decides the outcome and later annotations are never
                    // examined.
                    AuthRequired::class -> {
                        val accessToken = AppHolder.app.currentUser?.accessToken
                        return if (accessToken != null) {
                            chain.proceed(
                                request = chain.request()
                                    .newBuilder()
                                    .header("Authorization", accessToken)
                                    .build()
                            )
                        } else {
                            // With no signed-in user or no token, the exception propagates out of
                            // the chain and the request is never sent.
                            throw UnAuthorizedException()
                        }
                    }
                }
            }
        }
        return chain.proceed(chain.request())
    }
}
