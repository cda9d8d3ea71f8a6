// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: the credentials
// the local App stand-in signs users in with.
package io.realm.kotlin.mongodb

import java.util.Base64

enum class AuthenticationProvider { EMAIL_PASSWORD, GOOGLE }

enum class GoogleAuthType { ID_TOKEN }

class Credentials private constructor(
    internal val provider: AuthenticationProvider,
    internal val identity: String,
    internal val secret: String?,
) {
    companion object {
        fun emailPassword(email: String, password: String): Credentials =
            Credentials(AuthenticationProvider.EMAIL_PASSWORD, email.trim(), password)

        // An id token is a JWT: the account is the token's subject, the token itself when it can't be read
        fun google(token: String, type: GoogleAuthType): Credentials =
            Credentials(AuthenticationProvider.GOOGLE, subjectOf(token) ?: token, null)

        private fun subjectOf(token: String): String? = runCatching {
            val payload = String(Base64.getUrlDecoder().decode(token.split('.')[1]))
            Regex("\"sub\"\\s*:\\s*\"([^\"]+)\"").find(payload)?.groupValues?.get(1)
        }.getOrNull()
    }
}
