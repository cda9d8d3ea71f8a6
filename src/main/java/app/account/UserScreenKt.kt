/*
 * Builds an account screen that turns several AccountViewModel flows into side effects, dialogs
 * and navigation. Each flow is collected with collectAsStateWithLifecycle, and LaunchedEffect
 * blocks keyed on the collected values react when those values change. A non-null status message
 * starts a coroutine, a true delete-in-progress value calls onGoBack and then resets it, and a
 * true isDoneFlow value restarts the app. The column shows a logout row, a delete-account row
 * guarded by a confirmation dialog, and the signed-in email, while non-null dialog and toast
 * messages each overlay their own dialog.
 */
package app.account

import com.velreto.valdato.R
import analytics.TrackScreen as LogScreenView
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import common.restartApp
import valdato.component.LoadingDialog
import kotlinx.coroutines.launch
import app.theme.itemTitle
import app.theme.spacing

@Composable
fun UserScreen(
    contentPaddingValues: PaddingValues,
    onGoBack: () -> Unit,
    snackbarHostState: SnackbarHostState,
    viewModel: AccountViewModel = viewModel(),
) {
    // LogScreenView("User") runs on every composition of UserScreen, before any flow is read.
    LogScreenView("User")

    val statusMessage = viewModel.statusMessageFlow.collectAsStateWithLifecycle()
    // Plain remember keeps this flag across recompositions but not across activity recreation, so
    // an open delete dialog closes after a configuration change.
    val showDeleteDialog = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val statusMessageState = statusMessage.value
    val context = LocalContext.current

    // The effect restarts whenever the status message or snackbarHostState changes, and a null
    // message launches nothing. The job runs in the scope from rememberCoroutineScope, not in the
    // effect's own scope. A later key change therefore does not cancel a job that is already
    // running; it is cancelled only when UserScreen leaves composition.
    LaunchedEffect(statusMessageState, snackbarHostState) {
        statusMessage.value?.let { messageState ->
            scope.launch(
                block = DeleteAccountJob(
                    snackbarHostState,
                    messageState,
                    context,
                    viewModel
                )
            )
        }
    }

    val accountSyncStatus = viewModel.deleteInProgressFlow.collectAsStateWithLifecycle()
    val accountSyncStatusState = accountSyncStatus.value

    // The effect is keyed on the Boolean itself, so it runs only when the value changes. onGoBack
    // is called before resetDeleteInProgress. A value that stays true without changing does not
    // fire again.
    LaunchedEffect(accountSyncStatusState) {
        if (accountSyncStatus.value) {
            onGoBack()
            viewModel.resetDeleteInProgress()
        }
    }
    val error = viewModel.isDoneFlow.collectAsStateWithLifecycle()
    // Keyed on the isDoneFlow value, so restartApp is called once each time that value becomes
    // true. A false value does nothing.
    LaunchedEffect(error.value) {
        if (error.value) restartApp(context)
    }

    Box(modifier = Modifier.padding(contentPaddingValues)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(MaterialTheme.spacing.screenPadding)
        ) {
            // Tapping this row, which is labelled with R.string.logout, only calls
            // viewModel.showTransientMessage().
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(MaterialTheme.spacing.itemHeight)
                    .clickable { viewModel.showTransientMessage() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.logout),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.itemTitle
                )
                Icon(
                    painter = painterResource(R.drawable.baseline_arrow_forward_ios_24),
                    contentDescription = null
                )
            }
            // The weighted spacer takes all leftover height, which pushes the delete row and the
            // email text to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(MaterialTheme.spacing.itemHeight)
                    .clickable { showDeleteDialog.value = true },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.delete_account),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colors.error,
                    style = MaterialTheme.typography.itemTitle
                )
                Icon(
                    painter = painterResource(R.drawable.baseline_arrow_forward_ios_24),
                    contentDescription = null,
                    tint = MaterialTheme.colors.error
                )
            }
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.itemSpacing))
            // The email line appears only when both customUserData and its email are non-null.
            viewModel.customUserData?.email?.let { userEmailAddress ->
                Text(
                    text = stringResource(
                        R.string.logged_in_as,
                        userEmailAddress
                    )
                )
            }
        }
    }

    val singleUserLoadingMarker = viewModel.dialogMessageFlow.collectAsStateWithLifecycle()
    // The derived state changes only when the message switches between null and non-null. A change
    // from one message to another keeps it true, so the if block stays in place and
    // AnimatedContent animates the text swap.
    val singleUserLoadingMarkerState = remember {
        derivedStateOf { singleUserLoadingMarker.value != null }
    }
    if (singleUserLoadingMarkerState.value) {
        singleUserLoadingMarker.value?.let { recipeMessage ->
            LoadingDialog({
                AnimatedContent(
                    targetState = recipeMessage,
                    label = "Loading Dialog Text"
                ) { text ->
                    Text(text = text.asString())
                }
            })
        }
    }

    // The dialog cannot be dismissed by back press or by tapping outside it. On the Delete button,
    // deleteAccount is called before the dialog flag is cleared.
    if (showDeleteDialog.value) {
        // The confirm button only closes the dialog; the dismiss button deletes the account.
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            confirmButton = {
                TextButton(onClick = { showDeleteDialog.value = false }) {
                    Text(text = "Cancel")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    viewModel.deleteAccount()
                    showDeleteDialog.value = false
                }) {
                    Text(text = "Delete")
                }
            },
            title = { Text(text = "Delete Account") },
            text = { Text(text = "Are you sure you would like to delete your account?") },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        )
    }

    val toastMessage = viewModel.toastMessageFlow.collectAsStateWithLifecycle()
    // The dialog stays on screen as long as toastMessageFlow holds a non-null value. Its
    // onDismissRequest is empty, and back press and outside taps are disabled, so only a change in
    // the flow removes it.
    toastMessage.value?.let { message ->
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            // aspectRatio(1.8f) makes the height equal to the width divided by 1.8; for example, a
            // 360dp width gives a 200dp height. DeleteDialogContent(message) returns a composable
            // lambda, and the trailing () invokes it inside the Surface.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.8f),
                shape = MaterialTheme.shapes.medium,
                content = { DeleteDialogContent(message)() }
            )
        }
    }
}
