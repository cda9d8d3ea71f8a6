// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: there is no App
// Services server, so users sign up and sign in against accounts kept in memory on this device.
package io.realm.kotlin.mongodb

import io.realm.kotlin.mongodb.exceptions.InvalidCredentialsException
import org.mongodb.kbson.BsonObjectId

class App private constructor(val appId: String) {

    private val accounts = mutableMapOf<String, Account>()

    var currentUser: User? = null
        private set

    val emailPasswordAuth: EmailPasswordAuth = EmailPasswordAuth(this)

    suspend fun login(credentials: Credentials): User {
        val key = credentials.accountKey()
        val account = when (credentials.provider) {
            AuthenticationProvider.EMAIL_PASSWORD -> accounts[key]
                ?.takeIf { it.password == credentials.secret }
                ?: throw InvalidCredentialsException("Invalid username/password for $appId")
            AuthenticationProvider.GOOGLE -> accounts.getOrPut(key) { Account(BsonObjectId().toHexString(), null) }
        }
        return User(this, account.userId, listOf(UserIdentity(key, credentials.provider)))
            .also { currentUser = it }
    }

    internal fun register(email: String, password: String): Boolean {
        val key = Credentials.emailPassword(email, password).accountKey()
        if (key in accounts) return false
        accounts[key] = Account(BsonObjectId().toHexString(), password)
        return true
    }

    internal fun logOut(user: User) {
        if (currentUser?.id == user.id) currentUser = null
    }

    internal fun delete(user: User) {
        accounts.values.removeAll { it.userId == user.id }
        logOut(user)
    }

    private fun Credentials.accountKey(): String = "${provider.name}:${identity.lowercase()}"

    private class Account(val userId: String, val password: String?)

    companion object {
        fun create(appId: String): App = App(appId)
    }
}
