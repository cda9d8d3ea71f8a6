/*
 * Builds a blocking progress dialog from a platform dialog, a rounded surface and a row holding a
 * spinner and text supplied by the caller.
 */
package valdato.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Dialog that cannot be dismissed by the user, showing a progress indicator next to [text].
 */
@Composable
fun LoadingDialog(
    text: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The empty onDismissRequest, together with disabled back-press and outside-click dismissal,
    // means the caller must remove the dialog from composition to close it.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        Surface(
            modifier = modifier,
            shape = MaterialTheme.shapes.medium,
        ) {
            Row(
                modifier = Modifier.padding(24.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator()
                Spacer(modifier = Modifier.width(16.dp))
                // text is a composable slot, so the caller controls both its content and its
                // style.
                text()
            }
        }
    }
}
