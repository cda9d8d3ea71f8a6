/*
 * Shows the shortcuts widget as a tile for adding it, titled with the shortcuts widget name; its
 * preview lists every ShortcutsForWidgetUi entry rather than a chosen set.
 */
package home.shortcuts.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R
import app.shortcuts.ui.ShortcutsWidgetContent
import com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts.ShortcutsForWidgetUi
import home.presentation.widget.addContainer

@Composable
fun ShortcutsWidgetAdd(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    addContainer(
        modifier = modifier,
        onClick = onClick,
        title = stringResource(
            R.string.home_widget_shortcuts_name
        ),
        content = {
            ShortcutsWidgetContent(onShortcutClick = null, shortcuts = ShortcutsForWidgetUi.entries)
        }
    )
}
