/*
 * Draws a one-star toggle whose look follows the enabled flag.
 */
package wallet.ui

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The star of a wallet card: filled when the wallet is the favourite one. */
@Composable
fun favouriteButton(
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // enabled only picks the icon and tint (filled and primary, or outlined and onSurface); it is
    // not passed to IconButton, so clicks go through in both states.
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(
            imageVector = if (enabled) Icons.Filled.Star else Icons.Outlined.StarOutline,
            contentDescription = null,
            tint = if (enabled) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface,
        )
    }
}
