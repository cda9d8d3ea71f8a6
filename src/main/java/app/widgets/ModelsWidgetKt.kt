/*
 * Renders a home widget that shows a list of ModelError items inside the shared widget container.
 * The container's remove and edit buttons call the caller's handlers. The click handlers for a
 * model reach the list content as its primary and secondary actions.
 */
package app.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R
import app.model.ModelError
import app.theme.LocalShowAmounts
import app.theme.LocalDarkTheme
import home.presentation.widget.WidgetHomeContainer

@Composable
fun ModelsWidgetHome(
    models: List<ModelError>,
    onClickRemove: () -> Unit,
    onClickSettings: () -> Unit,
    onClickOnModel: (ModelError) -> Unit,
    onDoubleClickOnModel: (ModelError) -> Unit,
    modifier: Modifier = Modifier,
    isDark: Boolean = LocalDarkTheme.current
) {
    // The settings handler becomes the container's edit action, and the header shows an icon and a
    // title with no subtitle.
    WidgetHomeContainer(
        modifier = modifier,
        onClickRemove = onClickRemove,
        onClickEdit = onClickSettings,
        iconRes = R.drawable.ic_label_48,
        widgetTitle = stringResource(R.string.title_widget_models),
        subtitle = null,
    ) {
        // enabled reads LocalShowAmounts where the widget is composed, so the content follows that
        // setting rather than a parameter.
        ModelsWidgetContent(
            enabled = LocalShowAmounts.current,
            models = models,
            onPrimaryAction = onClickOnModel,
            onSecondaryAction = onDoubleClickOnModel,
        )
    }
}
