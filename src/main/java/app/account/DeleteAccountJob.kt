/*
 * Shows a status message in a snackbar, then clears it from the account view model, as a suspend
 * function that a caller launches in a scope.
 */
package app.account

import android.content.Context
import androidx.compose.material.SnackbarHostState
import app.common.UiText
import kotlinx.coroutines.CoroutineScope

internal class DeleteAccountJob(
    private val snackbarHostState: SnackbarHostState,
    private val text: UiText,
    private val context: Context,
    private val viewModel: AccountViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // showSnackbar suspends until the snackbar is dismissed or times out, so the message is
        // cleared only after it leaves the screen.
        snackbarHostState.showSnackbar(text.asString(context))
        viewModel.clearStatusMessage()
    }
}
