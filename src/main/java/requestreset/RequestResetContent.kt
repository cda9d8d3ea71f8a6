/*
 * Draws a form with an email, a new password and its confirmation, and runs resetPassword in the
 * composition's coroutine scope when the button is tapped. resetPassword checks the email pattern,
 * then the password pair, and only then calls the App's reset function. Each outcome comes back as
 * a ResetResource held in state. Errors also go to the snackbar, and the resource's payload text
 * is shown below the button.
 */
package requestreset

import analytics.TrackScreen
import android.util.Patterns
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.common.AppHolder
import app.common.UiText
import app.login.AuthScreenComposables
import app.theme.spacing
import app.validation.PasswordValidator
import com.velreto.valdato.R
import io.realm.kotlin.mongodb.exceptions.ServiceException
import kotlinx.coroutines.launch
import reset_password.ResetPasswordComposables
import valdato.component.ValdaToButton

/** Sets a new password for the account of an email, through the App's reset function. */
@Composable
fun RequestResetContent(
    contentPadding: PaddingValues,
    snackbarHostState: SnackbarHostState,
) {
    TrackScreen("Reset Password")
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The field values and the last ResetResource live in remember, so they survive recomposition
    // but are lost when the screen leaves composition.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    var visible by remember { mutableStateOf(false) }
    var resource by remember { mutableStateOf<ResetResource?>(null) }
    // A single transformation serves both password fields, so the one eye toggle on the first
    // field shows or hides both.
    val transformation = if (visible) VisualTransformation.None else PasswordVisualTransformation()
    val visibilityIcon = if (visible) ResetPasswordComposables.lambda4 else ResetPasswordComposables.lambda3

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .padding(MaterialTheme.spacing.medium),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
    ) {
        ResetPasswordComposables.lambda11()
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            modifier = Modifier.fillMaxWidth(),
            label = AuthScreenComposables.iconLabelLambda,
        )
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            modifier = Modifier.fillMaxWidth(),
            label = ResetPasswordComposables.lambda1,
            placeholder = ResetPasswordComposables.lambda2,
            visualTransformation = transformation,
            trailingIcon = { IconButton(onClick = { visible = !visible }, content = visibilityIcon) },
        )
        OutlinedTextField(
            value = confirm,
            onValueChange = { confirm = it },
            modifier = Modifier.fillMaxWidth(),
            label = ResetPasswordComposables.lambda5,
            visualTransformation = transformation,
        )
        ValdaToButton(
            onClick = {
                scope.launch {
                    // Setting Loading first disables the button until resetPassword returns, so a
                    // second tap cannot start a parallel request.
                    resource = ResetResource.Loading(UiText.ResourceText(R.string.msg_sending_code))
                    resource = resetPassword(email.trim(), password, confirm)
                    (resource as? ResetResource.Error)?.let { snackbarHostState.showSnackbar(it.error.asString(context)) }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = resource !is ResetResource.Loading,
            content = RequestResetComposables.lambda1,
        )
        // A status text appears only while the current resource carries a payload, and
        // AnimatedContent animates from one text to the next.
        resource?.payload?.let { text ->
            AnimatedContent(targetState = text, label = "Reset status", content = RequestResetComposables.lambda3)
        }
    }
}

/**
 * Returns at the first failure. An invalid email is reported even when the passwords would also
 * fail, and the remote call runs only after both local checks pass.
 */
private suspend fun resetPassword(email: String, password: String, confirm: String): ResetResource {
    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
        return ResetResource.Error(UiText.ResourceText(R.string.msg_invalid_email))
    }
    // A new PasswordValidator compares the password with its confirmation, and its error message
    // is passed to the screen unchanged.
    val check = PasswordValidator().validate(password, confirm)
    if (check is PasswordValidator.CheckResult.Error) return ResetResource.Error(check.message)
    return try {
        AppHolder.app.emailPasswordAuth.callResetPasswordFunction(email, password)
        ResetResource.Success(UiText.ResourceText(R.string.done))
    } catch (e: ServiceException) {
        ResetResource.Error(UiText.ResourceText(R.string.msg_login_user_not_found))
    }
}
