// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: email/password
// sign-up against the local App stand-in.
package io.realm.kotlin.mongodb

import io.realm.kotlin.mongodb.exceptions.UserAlreadyExistsException

class EmailPasswordAuth internal constructor(private val app: App) {
    suspend fun registerUser(email: String, password: String) {
        if (!app.register(email, password)) throw UserAlreadyExistsException("name already in use: $email")
    }
}
