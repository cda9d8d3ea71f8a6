@file:JvmName("DropdownMenuItemKt")

package ui.dropdown

import androidx.annotation.DrawableRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.MenuDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import valdato.component.ValdaToDivider
import app.theme.iconSize
import app.theme.spacing

/**
 * [ValdaToDropdownMenuItem] is a [Composable] function that represents a menu item in a dropdown menu.
 *
 * @param modifier The [Modifier] to be applied to this menu item.
 * @param onClick The callback to be invoked when this menu item is clicked.
 * @param enabled Controls the enabled state of this menu item.
 * @param contentPadding The padding of the clickable section of this menu item.
 * @param interactionSource The [MutableInteractionSource] representing the stream of [Interaction]s for this menu item.
 * @param iconRes The resource ID of the icon to be displayed in this menu item.
 * @param color The color of the icon in this menu item.
 * @param text The text to be displayed in this menu item.
 * @param showDivider Whether to show a divider after this menu item.
 */
@Composable
fun ValdaToDropdownMenuItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    contentPadding: PaddingValues = MenuDefaults.DropdownMenuItemContentPadding,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    @DrawableRes iconRes: Int,
    color: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
    text: String,
    showDivider: Boolean = false,
) {
    Column {
        DropdownMenuItem(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            contentPadding = contentPadding,
            interactionSource = interactionSource,
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(MaterialTheme.iconSize.medium),
                tint = color,
            )

            Spacer(modifier = Modifier.width(MaterialTheme.spacing.extraSmall))

            Text(
                text = text,
                modifier = Modifier.weight(1f)
            )
        }

        if (showDivider) {
            ValdaToDivider(
                modifier = Modifier.padding(MaterialTheme.spacing.medium)
            )
        }
    }
}

/** [ValdaToDropdownMenuItem] for callers that name the icon `icon`. */
@Composable
fun DropdownMenuItemComposable(
    onClick: () -> Unit,
    @DrawableRes icon: Int,
    text: String,
    showDivider: Boolean = false,
) {
    ValdaToDropdownMenuItem(
        onClick = onClick,
        iconRes = icon,
        text = text,
        showDivider = showDivider,
    )
}

/** [ValdaToDropdownMenuItem] whose icon takes the primary color while selected. */
@Composable
fun IconDropDownMenuItem(
    onClick: () -> Unit,
    @DrawableRes iconRes: Int,
    text: String,
    isSelected: Boolean,
) {
    ValdaToDropdownMenuItem(
        onClick = onClick,
        iconRes = iconRes,
        color = if (isSelected) {
            MaterialTheme.colors.primary
        } else {
            LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
        },
        text = text,
    )
}
