package app.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.theme.LocalDarkTheme
import home.presentation.widget.WidgetHomeContainer

@Composable
fun ModelsWidgetHome(
    models: List<WidgetModel>,
    onClickRemove: () -> Unit,
    onClickSettings: () -> Unit,
    onClickOnModel: (WidgetModel) -> Unit,
    onDoubleClickOnModel: (WidgetModel) -> Unit,
    modifier: Modifier = Modifier,
    isDark: Boolean = LocalDarkTheme.current
) {
    WidgetHomeContainer(
        modifier = modifier,
        onClickRemove = onClickRemove,
        onClickSettings = onClickSettings,
        iconRes = R.drawable.ic_label_48,
        title = stringResource(R.string.title_widget_models),
        subtitle = stringResource(R.string.title_widget_models),
    ) {
        modelsWidgetContent(
            isDark = isDark,
            models = models,
            onClickOnModel = onClickOnModel,
            onDoubleClickOnModel = onDoubleClickOnModel
        )
    }
}
