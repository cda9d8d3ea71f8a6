/*
 * Draws settings rows: an icon, then a title with an optional line under it showing the current
 * value. SettingsCards is the form without a value and only forwards to SettingsCardWithValue.
 * Both therefore share the same layout, tap handling and accessibility role.
 */
package cards

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import app.theme.captionStyle
import app.theme.spacing

/** A settings row: its icon and title; a click opens the setting. */
@Composable
fun SettingsCards(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    @DrawableRes image: Int,
    title: String
) {
    // A null value makes SettingsCardWithValue draw the title alone.
    SettingsCardWithValue(
        modifier = modifier,
        onClick = onClick,
        icon = image,
        title = title,
        value = null
    )
}

/** A settings row that shows the setting's current [value] under its title. */
@Composable
fun SettingsCardWithValue(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    @DrawableRes icon: Int,
    title: String,
    value: String?
) {
    val spacing = MaterialTheme.spacing

    // clickable comes before the vertical padding, so the padded area also reacts to taps. The
    // minimum height keeps the row a full tap target, and Role.Button tells accessibility services
    // that the row acts as a button.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = spacing.minTapTarget)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(vertical = spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No content description: the icon is decorative and the title carries the meaning.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(spacing.large))
        // Takes the width left after the icon and the spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = MaterialTheme.typography.captionStyle
            )
            // An empty value counts as no value, so no blank second line appears.
            if (!value.isNullOrEmpty()) {
                Text(
                    text = value,
                    style = MaterialTheme.typography.body2,
                    color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
                )
            }
        }
    }
}
