/*
 * Holds the fixed composable content of the photo removal dialog as values on a singleton object.
 * DeletePhotoDialog therefore passes the same lambda instances on every recomposition instead of
 * creating new ones.
 */
package photo.frame

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.R
import app.theme.themeColors
import androidx.compose.ui.res.stringResource

internal object DeletePhotoDialogLambdas {
    /**
     * The confirm label uses the theme's destructive colour, which sets it apart from the
     * secondary-coloured cancel label below.
     */
    val confirmButtonText: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.quick_action_confirmation_button_text),
            color = MaterialTheme.themeColors.destructive,
        )
    }

    val dismissButtonText: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.common_cancel),
            color = MaterialTheme.themeColors.secondary,
        )
    }

    /**
     * The title and message take no RowScope receiver because AlertDialog's title and text slots
     * are plain composable lambdas.
     */
    val titleText: @Composable (() -> Unit) = {
        Text(
            text = stringResource(R.string.gallery_asset_remove_prompt_title),
        )
    }

    val messageText: @Composable (() -> Unit) = {
        Text(
            text = stringResource(R.string.gallery_asset_remove_prompt_message),
        )
    }
}
