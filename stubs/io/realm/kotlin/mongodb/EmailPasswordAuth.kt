// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: email/password
// sign-up and the password reset function against the local App stand-in.
package io.realm.kotlin.mongodb

import io.realm.kotlin.mongodb.exceptions.ServiceException
import io.realm.kotlin.mongodb.exceptions.UserAlreadyExistsException

class EmailPasswordAuth internal constructor(private val app: App) {
    suspend fun registerUser(email: String, password: String) {
        if (!app.register(email, password)) throw UserAlreadyExistsException("name already in use: $email")
    }

    // The App's reset function sets the new password of the account with this email
    suspend fun callResetPasswordFunction(email: String, newPassword: String, vararg args: Any?) {
        if (!app.resetPassword(email, newPassword)) throw ServiceException("user not found: $email")
    }
}
