package app.auth

import app.common.UiText
import com.velreto.valdato.R
import app.common.app
import database.RealmDatabase
import app.domain.EmailCodeSender
import app.google.GoogleCredentialManagerService
import io.realm.kotlin.mongodb.Credentials
import io.realm.kotlin.mongodb.syncSession
import app.values.TypedValue
import io.realm.kotlin.mongodb.AuthenticationProvider
import io.realm.kotlin.mongodb.GoogleAuthType
import io.realm.kotlin.mongodb.exceptions.AuthException
import io.realm.kotlin.mongodb.exceptions.InvalidCredentialsException
import io.realm.kotlin.mongodb.exceptions.ServiceException
import io.realm.kotlin.mongodb.exceptions.SyncException
import io.realm.kotlin.mongodb.exceptions.UserAlreadyExistsException
import io.realm.kotlin.mongodb.ext.call
import org.mongodb.kbson.BsonDocument
import kotlin.time.Duration.Companion.seconds

/**
 * Implements the EmailCodeSender operations against the shared app object. Each method maps
 * expected Realm failures to a UiText error and returns UntypedValue(Unit) on success; any other
 * exception reaches the caller.
 */
class RealmAuthService(
    private val realmDb: RealmDatabase,
    private val googleCredentialManagerService: GoogleCredentialManagerService,
) : EmailCodeSender {

    companion object {}

    override suspend fun loginWithGoogle(
        idToken: String,
        googleId: String,
    ): TypedValue<Unit, UiText> {
        return try {
            // Logs in with the Google ID token. The server-side link call below runs only after
            // this succeeds.
            app.login(
                Credentials.google(idToken, GoogleAuthType.ID_TOKEN),
            )
            // If no user is signed in after login, returns success without calling the linking
            // function.
            val functions = app.currentUser?.functions ?: return TypedValue.UntypedValue(Unit)
            // Links the Google id to the logged-in user on the server; the result is not used
            functions.call<BsonDocument>("setLoginGoogleUserData", app.currentUser?.id, googleId)
            TypedValue.UntypedValue(Unit)
        } catch (e: AuthException) {
            // An AuthException here gives the same generic message as the ServiceException case;
            // only loginWithEmail shows a wrong-password message.
            TypedValue.TypedValueWithType(error = UiText.ResourceText(R.string.generic_error))
        } catch (e: ServiceException) {
            TypedValue.TypedValueWithType(error = UiText.ResourceText(R.string.generic_error))
        }
    }

    override suspend fun loginWithEmail(
        email: String,
        password: String,
    ): TypedValue<Unit, UiText> {
        return try {
            app.login(
                Credentials.emailPassword(email, password),
            )
            TypedValue.UntypedValue(Unit)
        } catch (e: InvalidCredentialsException) {
            TypedValue.TypedValueWithType(error = UiText.ResourceText(R.string.general_wrong_password))
        } catch (e: ServiceException) {
            TypedValue.TypedValueWithType(error = UiText.ResourceText(R.string.generic_error))
        }
    }

    override suspend fun signUpWithEmail(email: String, password: String): TypedValue<Unit, UiText> {
        return try {
            val emailAuthProvider = app.emailPasswordAuth
            // Registers first, then logs in with the same credentials, so a successful sign-up
            // also leaves the user signed in.
            emailAuthProvider.registerUser(email, password)
            app.login(
                Credentials.emailPassword(email, password),
            )
            TypedValue.UntypedValue(Unit)
        } catch (e: UserAlreadyExistsException) {
            TypedValue.TypedValueWithType(error = UiText.ResourceText(R.string.password_generate_error))
        } catch (e: ServiceException) {
            TypedValue.TypedValueWithType(error = UiText.ResourceText(R.string.generic_error))
        }
    }

    override suspend fun logout(): TypedValue<Unit, UiText> {
        return try {
            val user = app.currentUser
            // Clears stored Google credentials only when the current user has at least one
            // identity and one of them uses the GOOGLE provider. Email-only users skip this.
            user?.identities?.takeIf { it.isNotEmpty() }
                ?.takeIf { providers ->
                    providers.any { it.provider == AuthenticationProvider.GOOGLE }
                }
                ?.apply { googleCredentialManagerService.clearCredentials() }
            // The local database is closed before the user is logged out. currentUser is read
            // again afterwards, so if it is null the logout call is skipped.
            realmDb.close()
            app.currentUser?.logOut()
            TypedValue.UntypedValue(Unit)
        } catch (e: ServiceException) {
            TypedValue.TypedValueWithType(error = UiText.ResourceText(R.string.generic_error))
        }
    }

    override suspend fun clearGoogleCredentials(): TypedValue<Unit, UiText> {
        return try {
            val user = app.currentUser
            // Identities are captured before the delete below, then used afterwards to decide
            // whether Google credentials must be cleared.
            val providers = user?.identities
            // Waits on the sync session with a 30 second timeout
            realmDb.syncSession.uploadAllLocalChanges(30.seconds)
            // Deletes the current user account, not just its credentials, after the upload
            // attempt.
            app.currentUser?.delete()
            if (!providers.isNullOrEmpty()) {
                if (providers.any { it.provider == AuthenticationProvider.GOOGLE }) {
                    googleCredentialManagerService.clearCredentials()
                }
            }
            TypedValue.UntypedValue(Unit)
        } catch (e: SyncException) {
            TypedValue.TypedValueWithType(error = UiText.ResourceText(R.string.generic_error))
        } catch (e: ServiceException) {
            TypedValue.TypedValueWithType(error = UiText.ResourceText(R.string.generic_error))
        }
    }
}
