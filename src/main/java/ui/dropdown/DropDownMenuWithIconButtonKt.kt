/*
 * Shows an icon button that opens and closes a Material dropdown menu filled with the caller's
 * items. The button's pixel position in its parent is converted to Dp and used as the menu's
 * offset, and whether the menu is open is held as local state.
 */
package ui.dropdown

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import valdato.R
import valdato.component.ValdaToIconButton

/**
 * [DropDownMenuWithIconButton] is a Composable function that creates a dropdown menu with an icon button.
 *
 * @param modifier The modifier to be applied to the icon button.
 * @param menuItems The content of the menu items.
 */
@Composable
fun DropDownMenuWithIconButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int = R.drawable.ic_more_vertical,
    menuItems: @Composable ColumnScope.() -> Unit
) {
    // Both the button's click and the menu's dismiss callback flip this one flag, so they stay in
    // step.
    var isExpanded by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // Set on each layout pass and starts at zero, so the menu uses a zero offset until the button
    // has been placed.
    var menuOffset by remember { mutableStateOf(Offset.Zero) }
    // Recomputed in Dp whenever the button's position changes
    val popupOffset by remember(menuOffset) {
        // At density 2, an x of 96 px becomes 48.dp.
        mutableStateOf(
            DpOffset(
                density.run { menuOffset.x.toDp() },
                density.run { menuOffset.y.toDp() }
            )
        )
    }

    // The position callback is appended after the caller's modifiers.
    val menuModifier = modifier
        .onGloballyPositioned { coordinates ->
            menuOffset = coordinates.positionInParent()
        }

    ValdaToIconButton(
        modifier = menuModifier,
        onClick = { isExpanded = !isExpanded },
        painter = painterResource(iconRes),
        contentDescription = if (isExpanded) {
            // The label names what the next click will do.
            stringResource(R.string.close_menu)
        } else {
            stringResource(R.string.open_menu)
        },
    )

    // The menu is always at least 140 dp wide, whatever its items measure.
    DropdownMenu(
        expanded = isExpanded,
        onDismissRequest = { isExpanded = !isExpanded },
        modifier = Modifier.widthIn(min = 140.dp),
        offset = popupOffset,
    ) {
        // Items run in the menu's ColumnScope, so they stack vertically.
        menuItems()
    }
}
