/*
 * Each test instance starts a local server and points the app's API URL property at it, and makes
 * a new email. `login` fills a login view model's form, then either signs in or, given a repeat
 * password, switches to the second action and signs up. `refusal` waits for the snackbar and
 * returns its string id. After each test, whoever is signed in is logged out and the server stops.
 * The tests cover a sign-up that moves local data, wrong and right passwords, the form's checks,
 * and account deletion with the server's photos.
 */
package app.login

import android.os.Looper
import app.account.AccountViewModel
import app.common.AppHolder
import app.common.UiText
import app.setup.RealmSyncManager
import com.velreto.valdato.R
import com.velreto.valdato.appViewModel
import com.velreto.valdato.photo.data.local.realm.Photo
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.time.Duration

/** Sign-up, sign-in and account deletion through the login and account view models and the Realm App stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {

    /**
     * The property is set while the instance is built, before any view model is made.
     */
    private val server = StandInServer().start().also { System.setProperty("valdato.api.url", it.url) }
    /**
     * nanoTime gives each test a new account.
     */
    private val email = "ana${System.nanoTime()}@example.com"

    @After
    fun signOut() {
        // Logs out whoever is left, so the next test starts signed out.
        runBlocking { AppHolder.app.currentUser?.logOut() }
        server.stop()
    }

    private fun login(email: String, password: String, repeat: String? = null): LoginViewModel =
        appViewModel(LoginViewModel::class.java).apply {
            formState.email = email
            formState.password = password
            if (repeat == null) {
                loginWithCredentials()
            } else {
                formState.repeatPassword = repeat
                formState.setAction(LoginAction.LoginActionTwo)
                signUpWithEmail()
            }
        }

    private fun LoginViewModel.refusal(): Int {
        awaitMainLooper { snackbar.value != null }
        // A refusal must be a resource text; any other message type makes the cast throw.
        return (snackbar.value as UiText.ResourceText).resId
    }

    private fun signUp() {
        val signUp = login(email, "secret1", "secret1")
        awaitMainLooper { signUp.submitting.value }
        assertNotNull(AppHolder.app.currentUser)
    }

    @Test
    fun signUpMovesTheLocalDataThenSignInTakesOnlyTheRightPassword() {
        val workspace = "Home ${System.nanoTime()}"
        // The workspace is written to the local Realm before signing up.
        RealmSyncManager.getRealm().writeBlocking { copyToRealm(Workspace().apply { name = workspace }) }
        signUp()
        // Finding the workspace once in the user's Realm shows that the sign-up moved it; the
        // Realm is closed afterwards.
        val userRealm = runBlocking { RealmSyncManager.openRealm() }
        assertEquals(1, userRealm.query<Workspace>("name == $0", workspace).count().find())
        userRealm.close()
        // Logs out so the wrong-password attempt starts with no user.
        runBlocking { AppHolder.app.currentUser!!.logOut() }

        assertEquals(R.string.general_wrong_password, login(email, "wrong12").refusal())
        assertNull(AppHolder.app.currentUser)

        val signIn = login(email, "secret1")
        // A successful sign-in reports the done string through `errorMessage`.
        awaitMainLooper { (signIn.errorMessage.value as? UiText.ResourceText)?.resId == R.string.done }
        assertNotNull(AppHolder.app.currentUser)
        awaitMainLooper {
            // Each poll advances the main looper one second, so delayed work can run until
            // `loading` turns true.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            signIn.loading.value
        }
    }

    @Test
    fun theFormsRulesRefuseBeforeAnyoneIsAsked() {
        // Each form is refused by its own rule: empty email, a five-character password, a
        // malformed email in sign-up, and a repeat that differs.
        assertEquals(R.string.common_error_invalid_email, login("", "secret1").refusal())
        assertEquals(R.string.error_password_length, login(email, "short").refusal())
        assertEquals(R.string.msg_invalid_email, login("not an email", "secret1", "secret1").refusal())
        assertEquals(R.string.error_passwords_do_not_match, login(email, "secret1", "secret2").refusal())
        assertNull(AppHolder.app.currentUser)
    }

    @Test
    fun deletingTheAccountDeletesItsPhotosOnTheServerAndTheAccount() {
        signUp()
        // The server holds one photo, and a local Photo record names it.
        server.photos.putPhoto("receipt.jpg", byteArrayOf(1, 2, 3))
        RealmSyncManager.getRealm().writeBlocking { copyToRealm(Photo().apply { name = "receipt.jpg" }) }

        val account = appViewModel(AccountViewModel::class.java)
        account.deleteAccount()
        awaitMainLooper {
            // Advancing the looper a second per poll lets the deletion's delayed steps run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            account.isDoneFlow.value
        }

        assertTrue(server.photos.photoNames.isEmpty())
        assertNull(AppHolder.app.currentUser)
        // The old password is now refused, since the account no longer exists.
        assertEquals(R.string.general_wrong_password, login(email, "secret1").refusal())
        // Removes the local Photo record, so later tests do not see it.
        RealmSyncManager.getRealm().writeBlocking { delete(query<Photo>("name == $0", "receipt.jpg")) }
    }
}
