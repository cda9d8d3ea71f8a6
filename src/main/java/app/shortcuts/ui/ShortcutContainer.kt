/*
 * Draws one shortcut as a tappable tile, with its icon above a label of up to two lines.
 */
package app.shortcuts.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.spacing
import coil.compose.AsyncImage
import com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts.ShortcutsForWidgetUi

/**
 * Passing no callback gives a tile that cannot be clicked.
 */
@Composable
internal fun ShortcutContainer(
    modifier: Modifier = Modifier,
    onShortcutClick: ((Any) -> Unit)? = null,
    shortcut: ShortcutsForWidgetUi
) {
    // The click modifier is added only when a callback exists, so tiles with no handler get no
    // click handling; a click passes shortcut.route, not the shortcut itself.
    val clickableModifier = if (onShortcutClick != null) {
        modifier.clickable { onShortcutClick(shortcut.route) }
    } else modifier

    // Padding comes after clickable in the chain, so the padded margin is still part of the tap
    // area.
    Column(
        modifier = clickableModifier
            .padding(MaterialTheme.spacing.small),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Coil loads shortcut.icon asynchronously into a fixed 32 by 32 dp box; the null
        // description leaves the image out of accessibility, since the label below names the
        // shortcut.
        AsyncImage(
            model = shortcut.icon,
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )

        Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))

        // Long labels wrap to two centered lines and are cut with an ellipsis.
        Text(
            text = shortcut.text.asString(),
            style = MaterialTheme.typography.body2,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}
