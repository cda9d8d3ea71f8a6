/*
 * Shows a confirmation alert dialog for removing a photo, taking all of its texts from
 * DeletePhotoDialogLambdas.
 */
package photo.frame

import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

@Composable
internal fun DeletePhotoDialog(
    onDismissRequest: () -> Unit,
    confirmButtonOnClick: () -> Unit,
    dismissButtonOnClick: () -> Unit,
) {
    // Dismissing from outside the dialog and pressing the cancel button are separate callbacks, so
    // the caller chooses whether they behave alike.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = confirmButtonOnClick,
                content = DeletePhotoDialogLambdas.confirmButtonText,
            )
        },
        dismissButton = {
            TextButton(
                onClick = dismissButtonOnClick,
                content = DeletePhotoDialogLambdas.dismissButtonText,
            )
        },
        title = DeletePhotoDialogLambdas.titleText,
        text = DeletePhotoDialogLambdas.messageText,
    )
}
