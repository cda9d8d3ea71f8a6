package app.domain

import app.common.UiText
import app.values.TypedValue

/** Signs the user up, in and out of the app's Realm App, and deletes the account. */
interface EmailCodeSender {
    /**
     * Each call yields a TypedValue of Unit or a UiText, so failures arrive as text ready to show.
     */
    suspend fun loginWithGoogle(idToken: String, googleId: String): TypedValue<Unit, UiText>

    suspend fun loginWithEmail(email: String, password: String): TypedValue<Unit, UiText>

    suspend fun signUpWithEmail(email: String, password: String): TypedValue<Unit, UiText>

    suspend fun logout(): TypedValue<Unit, UiText>

    /** Deletes the signed-in user's account, after uploading what is left to sync. */
    suspend fun clearGoogleCredentials(): TypedValue<Unit, UiText>
}
