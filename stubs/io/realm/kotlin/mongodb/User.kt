// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: a user signed in
// to the local App stand-in.
package io.realm.kotlin.mongodb

import org.mongodb.kbson.BsonDocument
import org.mongodb.kbson.BsonString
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

    // The user's custom data: the email the account was made with
    fun customDataAsBsonDocument(): BsonDocument? = app.email(this)?.let { BsonDocument("email", BsonString(it)) }
}

data class UserIdentity(val id: String, val provider: AuthenticationProvider)
