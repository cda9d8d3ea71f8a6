/*
 * Draws one radio option as a full-width row holding a radio button and its label. The whole row
 * is one selectable with the RadioButton role and is at least the theme's minimum tap target in
 * height. Tapping the label or the button therefore fires onClick once.
 */
package valdato.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import app.theme.dimensions

@Composable
fun ValdaToRadioButtonWithText(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    selected: Boolean,
    text: String,
    textStyle: TextStyle
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = MaterialTheme.dimensions.minTapTarget)
            .selectable(
                selected = selected,
                onClick = onClick,
                role = Role.RadioButton
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(
            selected = selected,
            onClick = null
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = MaterialTheme.dimensions.small1),
            style = textStyle
        )
    }
}
