package home.shortcuts.widget

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import valdato.R
import home.presentation.widget.addContainer

@Composable
fun ShortcutsWidgetAdd(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    addContainer(
        modifier = modifier,
        onClickAdd = onClick,
        contentDescription = stringResource(
            R.string.home_widget_shortcuts_name
        ),
        icon = {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null
            )
        }
    )
}
