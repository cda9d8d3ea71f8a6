package app.shortcuts.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts.ShortcutsForWidgetUi
import home.shortcuts.widget.ShortcutsFlowRow

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ShortcutsWidgetContent(
    onShortcutClick: ((String) -> Unit)?,
    shortcuts: List<ShortcutsForWidgetUi>
) {
    // Shortcuts keep their own size instead of the minimum touch target size.
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentEnforcement provides false
    ) {
        ShortcutsFlowRow {
            shortcuts.forEach { shortcut ->
                ShortcutContainer(
                    onShortcutClick = onShortcutClick,
                    shortcut = shortcut
                )
            }
        }
    }
}
