package home.shortcuts.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.shortcuts.ui.ShortcutsWidgetContent
import valdato.R
import home.presentation.widget.WidgetHomeContainer

@Composable
fun ShortcutsWidgetHome(
    modifier: Modifier = Modifier,
    onClickRemove: () -> Unit,
    onClickSettings: () -> Unit,
    onClickShortcut: (Any) -> Unit,
    shortcuts: List<Any>
) {
    WidgetHomeContainer(
        modifier = modifier,
        onClickRemove = onClickRemove,
        onClickSettings = onClickSettings,
        icon = R.drawable.quick_access_24px,
        title = stringResource(
            R.string.home_widget_shortcuts_name
        ),
        subtitle = stringResource(
            R.string.home_widget_shortcuts_name
        )
    ) {
        ShortcutsWidgetContent(
            shortcuts = shortcuts,
            onClickRoute = onClickShortcut
        )
    }
}
