/*
 * Runs the sign-in and sign-up form against LoginViewModel and reacts to its flows. The fields
 * write into the view model's formState. The form's action decides whether the main button signs
 * in or signs up, and which title and fields are shown. The Google button gets a result from
 * GoogleCredentialManagerService and passes it to handleResult. Effects watch the view model: a
 * snackbar message is shown, submitting triggers refreshSession, and loading turning true restarts
 * the app. A non-null status shows a loading dialog over everything.
 */
package app.login

import analytics.TrackScreen
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.foundation.text.KeyboardOptions
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.google.GoogleCredentialManagerService
import app.theme.spacing
import auth.navigation.AuthRoute
import com.velreto.valdato.R
import common.restartApp
import kotlinx.coroutines.launch
import valdato.component.LoadingDialog
import valdato.component.ValdaToButton
import valdato.component.ValdaToOutlinedButton
import valdato.component.ValdaToTextField

/**
 * The login screen: sign in or sign up with email and password, or continue with Google; the reset password screen
 * is one tap away. Once signed in, the app starts again on the user's data.
 */
@Composable
fun LoginContent(
    contentPadding: PaddingValues,
    snackbarHostState: SnackbarHostState,
    onNavigate: (String) -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    TrackScreen("Login")
    // The form lives in the view model, so typed text survives recompositions of this screen. Its
    // fields are Compose state, so edits recompose directly.
    val form = viewModel.formState
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val status by viewModel.errorMessage.collectAsStateWithLifecycle()
    val snackbar by viewModel.snackbar.collectAsStateWithLifecycle()
    val submitting by viewModel.submitting.collectAsStateWithLifecycle()
    val signedIn by viewModel.loading.collectAsStateWithLifecycle()

    LaunchedEffect(snackbar) {
        snackbar?.let { message ->
            viewModel.clearSnackbar()
            snackbarHostState.showSnackbar(message.asString(context))
        }
    }
    // A new account's data has been moved: its session is checked as a sign-in's is
    LaunchedEffect(submitting) { if (submitting) viewModel.refreshSession() }
    // Keyed on the flag, so restartApp runs once each time loading turns true, not on every
    // recomposition.
    LaunchedEffect(signedIn) { if (signedIn) restartApp(context) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .verticalScroll(rememberScrollState())
            .padding(MaterialTheme.spacing.medium),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
    ) {
        // Recomputed on each recomposition from the form's action. It switches the title, the
        // confirm-password field, the submit handler and both button labels together.
        val signUp = form.action == LoginAction.LoginActionTwo
        Text(
            text = stringResource(if (signUp) R.string.sign_up else R.string.label_submit_login),
            style = MaterialTheme.typography.h6,
        )
        ValdaToTextField(
            value = form.email,
            onValueChange = { form.email = it },
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(R.string.auth_label_email),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        )
        ValdaToTextField(
            value = form.password,
            onValueChange = { form.password = it },
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(R.string.password),
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        )
        // The confirm field is hidden when signing in, but its text stays in the form. Switching
        // back to sign-up shows it again.
        if (signUp) {
            ValdaToTextField(
                value = form.repeatPassword,
                onValueChange = { form.repeatPassword = it },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.confirm_password),
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            )
        }
        // One button serves both modes: signUpWithEmail in sign-up, loginWithCredentials
        // otherwise.
        ValdaToButton(
            onClick = { if (signUp) viewModel.signUpWithEmail() else viewModel.loginWithCredentials() },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = stringResource(if (signUp) R.string.sign_up else R.string.label_submit_login))
        }
        // Flips between the two actions. The button's content also depends on the mode, using a
        // wrapped lambda for sign-up and the textButtonLambda for sign-in.
        TextButton(
            onClick = { form.setAction(if (signUp) LoginAction.LoginActionOne else LoginAction.LoginActionTwo) },
            modifier = Modifier.fillMaxWidth(),
            content = if (signUp) { { AuthScreenComposables.buttonContentLambda() } } else AuthScreenComposables.textButtonLambda,
        )
        TextButton(
            onClick = { onNavigate(AuthRoute.RequestResetPassword.route) },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = stringResource(R.string.reset_password))
        }
        // Runs in the composition's scope, so the request is cancelled if the screen leaves
        // composition. A new service is built with the current context on each tap.
        ValdaToOutlinedButton(
            onClick = {
                scope.launch {
                    viewModel.handleResult(GoogleCredentialManagerService(context).getGoogleCredential())
                }
            },
            modifier = Modifier.fillMaxWidth(),
            content = AuthScreenComposables.buttonIconLambda,
        )
    }

    // While status is non-null, the loading dialog animates between successive status texts.
    status?.let { text ->
        LoadingDialog({ AnimatedContent(targetState = text, label = "Login status", content = AuthScreenComposables.animatedTextLambda) })
    }
}
