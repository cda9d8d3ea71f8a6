/*
 * Builds a card that shows the given models read-only, with an add icon and caption below them.
 * The onClick callback goes only to addContainer. ModelsWidgetContent gets enabled set to true and
 * both per-model actions set to null, so a tap on a model tile does nothing of its own. Only the
 * surrounding container reacts to taps.
 */
package app.widgets

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R
import home.presentation.widget.addContainer
import app.model.ModelError
import app.theme.spacing

@Composable
fun ModelsWidgetAdd(
    models: List<ModelError>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    addContainer(
        modifier = modifier,
        onClick = onClick,
        title = stringResource(R.string.title_widget_models),
    ) {
        // Both actions are null, so each tile gets padding but no click handling of its own.
        ModelsWidgetContent(
            enabled = true,
            models = models,
            onPrimaryAction = null,
            onSecondaryAction = null,
        )
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription makes the icon decorative for accessibility services, so
            // the caption text next to it carries the meaning.
            Icon(
                painter = painterResource(R.drawable.ic_add),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(MaterialTheme.spacing.extraSmall))
            Text(
                text = stringResource(R.string.addModelError),
                style = MaterialTheme.typography.caption
            )
        }
    }
}
