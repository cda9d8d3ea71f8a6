package app.google

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import app.signin.LoginResult
import com.google.android.gms.identitycredentials.ClearCredentialStateRequest
import com.google.android.gms.identitycredentials.CredentialOption
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.gms.identitycredentials.IdentityCredentialManager
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Google sign-in through Play services' credential manager (play-services-identity-credentials). */
class GoogleCredentialManagerService(private val context: Context) {

    private val client get() = IdentityCredentialManager.getClient(context)

    /**
     * Asks Play services for the user's Google credential. Play answers with its account picker, which this app
     * opens from the pending intent it is given; where Play services can't be reached, there is no credential.
     */
    suspend fun getGoogleCredential(): LoginResult = try {
        val option = CredentialOption(GOOGLE_ID_TOKEN_CREDENTIAL, Bundle(), Bundle(), "", GOOGLE_ID_TOKEN_CREDENTIAL, "")
        client.getCredential(GetCredentialRequest(listOf(option), Bundle(), null, ResultReceiver(null))).await()
        LoginResult.Failure.Cancelled
    } catch (e: Exception) {
        LoginResult.Failure.NoCredential
    }

    /** Forgets the Google account chosen for this app, so that the next sign-in asks again. */
    suspend fun clearCredentials() {
        runCatching { client.clearCredentialState(ClearCredentialStateRequest()).await() }
    }

    private suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { continuation ->
        addOnCompleteListener { task ->
            val exception = task.exception
            if (exception == null) continuation.resume(task.result) else continuation.resumeWithException(exception)
        }
    }

    private companion object {
        const val GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
    }
}
