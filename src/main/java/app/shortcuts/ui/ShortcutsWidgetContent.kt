/*
 * Lays out the widget's shortcuts as tiles in a flow row, with Material's minimum touch target
 * turned off for them.
 */
package app.shortcuts.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts.ShortcutsForWidgetUi
import home.shortcuts.widget.ValdaToFlowRow

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ShortcutsWidgetContent(
    onShortcutClick: ((Any) -> Unit)?,
    shortcuts: List<ShortcutsForWidgetUi>
) {
    // Shortcuts keep their own size instead of the minimum touch target size.
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentEnforcement provides false
    ) {
        // Tiles are added in list order, and an empty list gives an empty row.
        ValdaToFlowRow {
            // Every tile gets the same callback, so a null callback makes the whole set
            // non-clickable.
            shortcuts.forEach { shortcut ->
                ShortcutContainer(
                    onShortcutClick = onShortcutClick,
                    shortcut = shortcut
                )
            }
        }
    }
}
