// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: there is no App
// Services server, so users sign up and sign in against accounts kept on this device, in a file beside the app's
// Realm files, which also keeps who is signed in across restarts, as the real SDK does.
package io.realm.kotlin.mongodb

import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.mongodb.exceptions.InvalidCredentialsException
import org.mongodb.kbson.BsonObjectId
import java.io.File
import java.util.Properties

/**
 * Keeps accounts in a map keyed by provider name and lowercased identity, reads them and the
 * signed-in user back from the file when created, and writes the whole map back after each change.
 * Unlike the real App, a Google login checks no token with a server: an identity not seen before
 * gets a new account on its first login.
 */
class App private constructor(val appId: String) {

    private val file = File(File(RealmConfiguration.create(emptySet()).path).parentFile, "$appId-app.properties")

    private val accounts = mutableMapOf<String, Account>()

    var currentUser: User? = null
        private set

    val emailPasswordAuth: EmailPasswordAuth = EmailPasswordAuth(this)

    init {
        load()
    }

    suspend fun login(credentials: Credentials): User {
        val key = credentials.accountKey()
        val account = when (credentials.provider) {
            AuthenticationProvider.EMAIL_PASSWORD -> accounts[key]
                ?.takeIf { it.password == credentials.secret }
                ?: throw InvalidCredentialsException("Invalid username/password for $appId")
            AuthenticationProvider.GOOGLE ->
                accounts.getOrPut(key) { Account(BsonObjectId().toHexString(), null, credentials.identity) }
        }
        return signIn(key, account).also { save() }
    }

    internal fun register(email: String, password: String): Boolean {
        val key = Credentials.emailPassword(email, password).accountKey()
        if (key in accounts) return false
        accounts[key] = Account(BsonObjectId().toHexString(), password, email.trim())
        save()
        return true
    }

    internal fun resetPassword(email: String, password: String): Boolean {
        val key = Credentials.emailPassword(email, password).accountKey()
        accounts[key] = accounts[key]?.copy(password = password) ?: return false
        save()
        return true
    }

    internal fun email(user: User): String? = accounts.values.firstOrNull { it.userId == user.id }?.email

    internal fun logOut(user: User) {
        if (currentUser?.id == user.id) currentUser = null
        save()
    }

    internal fun delete(user: User) {
        accounts.values.removeAll { it.userId == user.id }
        logOut(user)
    }

    private fun signIn(key: String, account: Account): User =
        User(this, account.userId, listOf(UserIdentity(key, AuthenticationProvider.valueOf(key.substringBefore(':')))))
            .also { currentUser = it }

    private fun Credentials.accountKey(): String = "${provider.name}:${identity.lowercase()}"

    private fun load() {
        if (!file.exists()) return
        val properties = Properties().apply { file.inputStream().use { load(it) } }
        properties.stringPropertyNames().filter { it.startsWith("account.") }.forEach { name ->
            val (userId, password, email) = properties.getProperty(name).split('\n')
            accounts[name.removePrefix("account.")] = Account(userId, password.ifEmpty { null }, email)
        }
        val current = properties.getProperty("currentUser") ?: return
        accounts.entries.firstOrNull { it.value.userId == current }?.let { signIn(it.key, it.value) }
    }

    private fun save() {
        val properties = Properties()
        accounts.forEach { (key, account) ->
            properties.setProperty("account.$key", listOf(account.userId, account.password.orEmpty(), account.email).joinToString("\n"))
        }
        currentUser?.let { properties.setProperty("currentUser", it.id) }
        file.parentFile?.mkdirs()
        file.outputStream().use { properties.store(it, null) }
    }

    private data class Account(val userId: String, val password: String?, val email: String)

    companion object {
        fun create(appId: String): App = App(appId)
    }
}
