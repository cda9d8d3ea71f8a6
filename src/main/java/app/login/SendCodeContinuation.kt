package app.login

import analytics.Analytics
import app.common.UiText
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

        if (!viewModel.validateEmail(userEmail)) {
            viewModel.snackbarState.update { UiText.ResourceText(R.string.common_error_invalid_email) }
            return
        }

        when (val result = viewModel.passwordValidator.validate(userPassword, null)) {
            is CheckResult.Error -> {
                viewModel.snackbarState.update { result.message }
                return
            }

            else -> Unit
        }

        viewModel.errorMessageState.update { UiText.ResourceText(R.string.login_error_waiting_sms) }

        when (val result = viewModel.accountService.sendCode(userEmail, userPassword)) {
            is TypedValue.TypedValueWithType -> {
                viewModel.errorMessageState.update { null }
                viewModel.snackbarState.update { result.type }
                return
            }

            else -> Unit
        }

        Analytics.logEvent("email")

        viewModel.runCheckSession()
    }
}
