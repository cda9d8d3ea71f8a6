/*
 * Performs an email login as a suspend function of a scope: credentials are checked in order, each
 * failure posts to the view model's snackbar and stops, and only a login without a typed failure
 * logs analytics and checks the session.
 */
package app.login

import analytics.Analytics
import app.common.UiText
import com.velreto.valdato.R
import app.validation.PasswordValidator.CheckResult
import app.values.TypedValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class SendCodeContinuation(
    private val email: String?,
    private val viewModel: LoginViewModel,
    private val password: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Explicit arguments are used as given; only the form values get trimmed
        val userEmail = email ?: viewModel.formState.email.trim()
        val userPassword = password ?: viewModel.formState.password.trim()

        if (!viewModel.isValidEmail(userEmail)) {
            viewModel._snackbar.update { UiText.ResourceText(R.string.common_error_invalid_email) }
            return
        }

        // Only the Error result stops the flow; any other result continues to the login call.
        when (val result = viewModel.passwordValidator.validate(userPassword, null)) {
            is CheckResult.Error -> {
                viewModel._snackbar.update { result.message }
                return
            }

            else -> Unit
        }

        // This message stays set unless the login returns a typed failure.
        viewModel._errorMessage.update { UiText.ResourceText(R.string.login_error_waiting_sms) }

        when (val result = viewModel.accountService.loginWithEmail(userEmail, userPassword)) {
            is TypedValue.TypedValueWithType -> {
                // Clears the waiting message before the failure type goes to the snackbar.
                viewModel._errorMessage.update { null }
                viewModel._snackbar.update { result.type }
                return
            }

            else -> Unit
        }

        // Reached only when loginWithEmail returned something other than TypedValueWithType.
        Analytics.logEvent("email")

        viewModel.checkSession()
    }
}
