/*
 * Shows the shortcuts widget as placed on the home screen, inside a container with remove and edit
 * actions, an icon and the widget title. Unlike the add tile, it shows only the shortcuts the
 * caller passes and forwards each shortcut click.
 */
package home.shortcuts.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.shortcuts.ui.ShortcutsWidgetContent
import com.velreto.valdato.R
import com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts.ShortcutsForWidgetUi
import home.presentation.widget.WidgetHomeContainer

@Composable
fun ShortcutsWidgetHome(
    modifier: Modifier = Modifier,
    onClickRemove: () -> Unit,
    onClickSettings: () -> Unit,
    onClickShortcut: (Any) -> Unit,
    shortcuts: List<ShortcutsForWidgetUi>
) {
    WidgetHomeContainer(
        modifier = modifier,
        onClickRemove = onClickRemove,
        onClickEdit = onClickSettings,
        iconRes = R.drawable.quick_access_24px,
        widgetTitle = stringResource(
            R.string.home_widget_shortcuts_name
        ),
        subtitle = null
    ) {
        ShortcutsWidgetContent(
            shortcuts = shortcuts,
            onShortcutClick = onClickShortcut
        )
    }
}
