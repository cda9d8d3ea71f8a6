/*
 * Renders a collapsible filter row. The header shows the caption, the text of the current choice
 * and an arrow icon. Below it, an animated list shows one checkbox row per enum choice. Whether
 * the list is expanded is kept locally, but the selection belongs to the caller. Rows only report
 * toggles through onCheckedChange, and the checked row follows whatever currentChoice is passed in
 * on the next recomposition.
 */
package filterbox.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import app.theme.AppTypography
import app.theme.spacing
import valdato.component.ValdaToCheckBox
import filterbox.ui.FilterChoice

/**
 * T must be an enum that also implements FilterChoice, so each choice has a name for comparison
 * and a definition to display.
 */
@Composable
fun <T> FilterRowExpandable(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    caption: String,
    choices: Array<T>,
    currentChoice: T,
    onCheckedChange: (Boolean, T) -> Unit
)where T : Enum<T>, T: FilterChoice {
    // Keying remember on enabled discards this state whenever enabled flips, so the list collapses
    // again after any change between enabled and disabled.
    var ifExpanded by remember(enabled) { mutableStateOf(false)}
    // Animates the arrow between 0 and 180 degrees, so it points the other way while the list is
    // open.
    val iconRotation by animateFloatAsState(targetValue = if (ifExpanded) 180f else 0f, label = "Icon Rotation Animation")

    // A click anywhere in the column that no choice row consumes, such as the header, toggles the
    // expanded state.
    Column(modifier = modifier
        .fillMaxWidth()
        .clickable{ ifExpanded = !ifExpanded }
        .padding(vertical = MaterialTheme.spacing.default )
    ) {
        Row(
            modifier = modifier.fillMaxWidth().heightIn(min = MaterialTheme.spacing.minRowHeight),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = caption,
                    style = MaterialTheme.typography.body1
                )
            }
            Spacer(modifier = Modifier.width(MaterialTheme.spacing.default))
            // Shows the label of the current selection, so the choice stays visible while the list
            // is collapsed.
            Text(
                text = currentChoice.definition.asString(),
                style = MaterialTheme.typography.body2
            )
            Spacer(modifier = Modifier.width(MaterialTheme.spacing.iconGap))
            Icon(
                painter = painterResource(id = R.drawable.filterbox_expand_more),
                contentDescription = null,
                modifier = Modifier.rotate(iconRotation)
            )
        }

        // The list can still open when disabled; it is only dimmed, and its rows do not respond to
        // clicks.
        AnimatedVisibility(visible = ifExpanded) {
            Column(modifier = Modifier.fillMaxWidth().alpha(when {
                enabled -> 1f
                else -> ContentAlpha.disabled
            })) {
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.default))
                for (choice in choices){
                    // Toggling a row calls onCheckedChange with the new value and that choice; for
                    // example, tapping the row that is already checked sends false for it.
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .toggleable(
                                value = choice.name == currentChoice.name,
                                enabled = enabled,
                                role = Role.Checkbox,
                                onValueChange = { onCheckedChange(it, choice) }
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = choice.definition.asString(),
                            style = AppTypography.captionStyle(MaterialTheme.typography)
                        )
                        Spacer(modifier = Modifier.width(MaterialTheme.spacing.default))
                        // onCheckedChange is null here so the toggleable row alone handles the
                        // click, and the checkbox only mirrors the name comparison.
                        ValdaToCheckBox(onCheckedChange = null, checked = choice.name == currentChoice.name)
                    }
                }
            }
        }
    }
}
