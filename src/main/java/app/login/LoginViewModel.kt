/*
 * Drives a login and sign-up screen: email sign-up, Google sign-in checked against a remote user
 * record, and credential sign-in handed to SendCodeContinuation. Each action runs in
 * viewModelScope and validates or looks up first. On success it syncs local data through a lazily
 * fetched SetupManager and logs analytics. Results reach the UI through StateFlows: errorMessage
 * carries in-progress text, snackbar carries one-off messages, and submitting and loading turn
 * true when a flow completes. checkSession is the shared last step that marks the account logged
 * in.
 */
package app.login

import app.validation.PasswordValidator
import app.account.AccountRepository
import app.account.UserRemoteRepository
import dagger.Lazy as DeleteInternalNotification
import app.domain.EmailCodeSender
import app.signin.LoginResult
import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.AppHolder
import app.common.UiText
import app.setup.SetupManager
import app.values.TypedValue
import com.velreto.valdato.R
import com.velreto.valdato.user.data.remote.dto.responses.UserResponse
import analytics.Analytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class LoginViewModel(
    internal val accountPreferenceRepository: AccountRepository,
    internal val passwordValidator: PasswordValidator,
    internal val dbTransferManager: DeleteInternalNotification<SetupManager>,
    internal val userRepository: UserRemoteRepository,
    internal val accountService: EmailCodeSender,
) : ViewModel() {
    val formState = LoginFormState()
    /**
     * Despite its name, this also carries progress text such as sending code or transferring data.
     * It is set back to null whenever a flow stops and reports through the snackbar instead.
     */
    internal val _errorMessage = MutableStateFlow<UiText?>(null)
    val errorMessage: StateFlow<UiText?> = _errorMessage.asStateFlow()
    internal val _submitting = MutableStateFlow(false)
    val submitting: StateFlow<Boolean> = _submitting.asStateFlow()
    internal val _snackbar = MutableStateFlow<UiText?>(null)
    val snackbar: StateFlow<UiText?> = _snackbar.asStateFlow()
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    init {
        viewModelScope.launch {
            // first() takes only the current value, so this check runs once. Later changes to the
            // login state do not trigger it again, and a logged-in user gets no action.
            val isLoggedIn = accountPreferenceRepository.isLoggedIn().first()
            if (!isLoggedIn) {
                formState.setAction(LoginAction.NotLoggedIn)
            }
        }
    }

    /**
     * StateFlow drops a value equal to the current one, so clearing lets the same message show
     * again later.
     */
    fun clearSnackbar() {
        _snackbar.value = null
    }

    internal fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun signUpWithEmail() {
        viewModelScope.launch {
            // The password and its confirmation are trimmed too, so surrounding spaces never reach
            // the validator or the service.
            val email = formState.email.trim()
            val password = formState.password.trim()
            val confirm = formState.repeatPassword.trim()

            // Checks run in order: email format, then password against its confirmation. The first
            // failure goes to the snackbar and stops the flow before anything is sent.
            if (!isValidEmail(email)) {
                _snackbar.value = UiText.ResourceText(R.string.msg_invalid_email)
                return@launch
            }
            val check = passwordValidator.validate(password, confirm)
            if (check is PasswordValidator.CheckResult.Error) {
                _snackbar.value = check.message
                return@launch
            }

            _errorMessage.value = UiText.ResourceText(R.string.msg_sending_code)
            // TypedValueWithType is the failure case, and its type is shown as the message. Any
            // other result counts as success.
            when (val result = accountService.signUpWithEmail(email, password)) {
                is TypedValue.TypedValueWithType -> {
                    _errorMessage.value = null
                    _snackbar.value = result.type
                    return@launch
                }

                else -> {
                    _errorMessage.value = UiText.ResourceText(R.string.msg_transferring_data)
                    val dbTransferManager = dbTransferManager.get() as SetupManager
                    dbTransferManager.syncLocalData()
                    // Set only after syncLocalData returns, so observers of submitting see it
                    // after the sync has finished.
                    _submitting.value = true
                    Analytics.logLogin("email")

                }
            }
        }
    }

    /**
     * When there is no current user, refreshCustomData is skipped, but the account is still marked
     * logged in.
     */
    internal suspend fun checkSession() {
        AppHolder.app.currentUser?.refreshCustomData()
        accountPreferenceRepository.setLoggedIn(true)
        _errorMessage.value = UiText.ResourceText(R.string.done)
        // The done text stays for 1.5 seconds. loading turns true only after it is cleared.
        delay(1.5.seconds)
        _errorMessage.value = null
        _loading.value = true
    }

    fun refreshSession() {
        viewModelScope.launch {
            checkSession()
        }
    }

    private fun loginWithGoogle(email: String, password: String) {
        viewModelScope.launch {
            _errorMessage.value = UiText.ResourceText(R.string.loading_login)
            // Stays true unless the lookup returns DefaultUntypedValue.
            var loggedOut = true
            // The user lookup goes by the second credential
            when (val remoteUser = userRepository.fetchUser(password)) {
                is TypedValue.UntypedValue -> {
                    // An UntypedValue that is null, or whose provider is not "oauth2-google",
                    // stops the flow with a snackbar before any sign-in is attempted.
                    if (remoteUser.value == null) {
                        _errorMessage.value = null
                        _snackbar.value = UiText.ResourceText(R.string.msg_login_user_not_found)
                        return@launch
                    }
                    val remote = remoteUser.value as UserResponse
                    if (remote.authProvider != "oauth2-google") {
                        _errorMessage.value = null
                        _snackbar.value = UiText.ResourceText(R.string.login_with_google_msg)
                        return@launch
                    }
                }

                is TypedValue.DefaultUntypedValue -> {
                    loggedOut = false
                }

                else -> {
                    _errorMessage.value = null
                    _snackbar.value = UiText.ResourceText(R.string.msg_login_user_not_found)
                    return@launch
                }
            }
            // Remote ok, proceed
            when (val result = accountService.loginWithGoogle(email, password)) {
                is TypedValue.TypedValueWithType -> {
                    _errorMessage.value = null
                    _snackbar.value = result.type
                    return@launch
                }

                else -> {}
            }
            // Only a DefaultUntypedValue lookup reaches the data sync and the login event. An
            // UntypedValue Google user logs the failure event instead. Both paths then run
            // checkSession.
            if (loggedOut) {
                Analytics.logLoginFailure("google")
            } else {
                _errorMessage.value = UiText.ResourceText(R.string.msg_transferring_data)
                val dbTransferManager = dbTransferManager.get() as SetupManager
                dbTransferManager.syncLocalData()
                Analytics.logLogin("google")
            }
            checkSession()
        }
    }

    fun loginWithCredentials(
        googleCredentialsEmail: String? = null,
        googleCredentialsPsw: String? = null
    ) {
        // The launched block is a SendCodeContinuation built from the email, this view model and
        // the password, and either credential may be null.
        viewModelScope.launch(block = SendCodeContinuation(googleCredentialsEmail, this, googleCredentialsPsw))
    }

    /**
     * Credentials results are ignored here, unlike in handleResultWithCredentials. Cancelled and
     * Offline pass silently, and any other result shows the user-not-found message.
     */
    fun handleResult(result: LoginResult) {
        when (result) {
            is LoginResult.Google -> loginWithGoogle(result.email, result.password)
            is LoginResult.Credentials -> {}
            LoginResult.Failure.Cancelled -> {}
            LoginResult.Failure.Offline -> {}
            else -> {
                _snackbar.value = UiText.ResourceText(R.string.msg_login_user_not_found)
            }
        }
    }

    /**
     * Same routing as handleResult, except that Credentials results are forwarded to
     * loginWithCredentials.
     */
    fun handleResultWithCredentials(result: LoginResult) {
        when (result) {
            is LoginResult.Credentials -> loginWithCredentials(result.email, result.password)
            is LoginResult.Google -> loginWithGoogle(result.email, result.password)
            LoginResult.Failure.Cancelled -> {}
            LoginResult.Failure.Offline -> {}
            else -> {
                _snackbar.value = UiText.ResourceText(R.string.msg_login_user_not_found)
            }
        }
    }

}
