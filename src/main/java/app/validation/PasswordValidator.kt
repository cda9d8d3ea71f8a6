package app.validation

import app.common.UiText
import com.velreto.valdato.R

/** The rules of a password: at least [MIN_LENGTH] characters, and the same again where it is confirmed. */
class PasswordValidator {

    fun validate(password: String, confirm: String?): CheckResult = when {
        password.length < MIN_LENGTH -> CheckResult.Error(UiText.ResourceText(R.string.error_password_length, MIN_LENGTH))
        confirm != null && confirm != password -> CheckResult.Error(UiText.ResourceText(R.string.error_passwords_do_not_match))
        else -> CheckResult.Valid
    }

    sealed interface CheckResult {
        data object Valid : CheckResult

        data class Error(val message: UiText) : CheckResult
    }

    companion object {
        const val MIN_LENGTH = 6
    }
}
