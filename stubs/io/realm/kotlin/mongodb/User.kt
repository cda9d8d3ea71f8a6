// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: a user signed in
// to the local App stand-in.
package io.realm.kotlin.mongodb

import java.util.UUID

class User internal constructor(
    private val app: App,
    val id: String,
    val identities: List<UserIdentity>,
) {
    val accessToken: String = UUID.randomUUID().toString()

    val functions: Functions = Functions()

    suspend fun logOut() = app.logOut(this)

    suspend fun delete() = app.delete(this)

    suspend fun refreshCustomData() = Unit
}

data class UserIdentity(val id: String, val provider: AuthenticationProvider)
