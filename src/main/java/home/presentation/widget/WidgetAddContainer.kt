/*
 * Two card pieces of the home dashboard: a preview card with an add button for the add-widget
 * screen, and a row of icon buttons for a widget. Both only pass clicks to their callbacks and
 * keep no state.
 */
package home.presentation.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.QuadrantLayoutSize
import app.theme.cardTitle
import com.velreto.valdato.R

/** A widget as the add-widget screen shows it: its [title], a preview of its [content] and the button adding it. */
@Composable
fun addContainer(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    title: String,
    content: @Composable () -> Unit,
) {
    Card(modifier = modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(MaterialTheme.QuadrantLayoutSize.middleSpacing)) {
            Text(text = title, style = MaterialTheme.typography.cardTitle)
            // Only vertical padding goes around the preview, so the preview uses the card's full
            // inner width.
            Column(modifier = Modifier.padding(vertical = MaterialTheme.QuadrantLayoutSize.itemSpacing)) {
                content()
            }
            // Aligned to the end of the column. The icon has no content description because the
            // text beside it already labels the button.
            TextButton(onClick = onClick, modifier = Modifier.align(Alignment.End)) {
                Icon(imageVector = Icons.Default.Add, contentDescription = null)
                Text(text = stringResource(R.string.add))
            }
        }
    }
}

/** The actions under an expanded home widget: collapse it, set it up (when it can be) and take it off the home. */
@Composable
internal fun ContentActions(
    onClickRemove: () -> Unit,
    onClickEdit: (() -> Unit)?,
    onToggle: () -> Unit,
    expanded: Boolean,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The edit button appears only for a non-null onClickEdit, so passing null hides it rather
        // than showing a button that does nothing.
        if (onClickEdit != null) {
            IconButton(onClick = onClickEdit) {
                Icon(imageVector = Icons.Default.Edit, contentDescription = stringResource(R.string.edit))
            }
        }
        // Delete is shown in every state, after edit and before collapse.
        IconButton(onClick = onClickRemove) {
            Icon(imageVector = Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
        }
        // When expanded is false, no collapse button is drawn and onToggle goes unused.
        if (expanded) {
            IconButton(onClick = onToggle) {
                Icon(imageVector = Icons.Default.KeyboardArrowUp, contentDescription = stringResource(R.string.collapse_label))
            }
        }
    }
}
