/*
 * Renders a fixed-height card for one workspace, with its icon, name, a selection checkbox, an
 * optional description and an options button. WorkspaceCard holds no state of its own: the checked
 * value comes from the caller, and each change, edit request and delete request goes back through
 * its callbacks. OptionsButton keeps the only local state, which is whether the menu and the
 * confirmation dialog are showing. It calls onClickDelete only after the dialog is answered, so
 * picking Delete in the menu removes nothing by itself.
 */
package workspace.components

import com.velreto.valdato.R

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.AlertDialog
import androidx.compose.material.ContentAlpha
import androidx.compose.material.DropdownMenu
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import valdato.component.ValdaToIconButton as valdaToIconButton
import valdato.component.ValdaToCheckBox as checkBox
import ui.dropdown.ValdaToDropdownMenuItem
import app.theme.iconSize
import app.theme.spacing
import app.theme.subtitleStyle
import workspace.Workspace2 as Workspace

/**
 * Shows the vertical-dots button, its dropdown menu and the delete confirmation dialog;
 * onClickEdit fires straight from the menu, while onClickDelete waits for the dialog.
 */
@Composable
private fun OptionsButton(
    onClickEdit: () -> Unit,
    onClickDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Tracks whether the dropdown is open; the button, the menu's dismiss request and both menu
    // items flip it.
    var menuExpanded by remember { mutableStateOf(false) }
    // Set only by the Delete menu item, and cleared by each way out of the dialog.
    var dialogVisible by remember { mutableStateOf(false) }

    val density = LocalDensity.current
    // Holds the button's top-left corner within its parent, in pixels; onGloballyPositioned below
    // refreshes it on each layout pass, and it stays at zero until the first layout.
    var buttonPosition by remember { mutableStateOf(Offset.Zero) }

    // The menu is offset horizontally by the button's position within its parent, converted to dp
    val menuOffset by remember(buttonPosition) {
        // Rebuilt only when buttonPosition changes; at a density of 2.0, a button at x = 300 px
        // yields an offset of 150.dp.
        mutableStateOf(
            DpOffset(
                x = with(density) { buttonPosition.x.toDp() },
                y = 0.dp,
            ),
        )
    }

    // positionInParent is measured against the button's direct parent, which in WorkspaceCard is
    // the bottom Row.
    valdaToIconButton(
        modifier = modifier
            .size(20.dp)
            .onGloballyPositioned { coordinates ->
                buttonPosition = coordinates.positionInParent()
            },
        painter = painterResource(
            id = R.drawable.dots_vertical,
        ),
        contentDescription = stringResource(R.string.more_actions),
        onClick = { menuExpanded = !menuExpanded },
    )

    // This lambda only runs while the menu is open, so flipping the flag here closes it; widthIn
    // keeps the menu at least 140 dp wide whatever its labels measure.
    DropdownMenu(
        modifier = Modifier.widthIn(min = 140.dp),
        expanded = menuExpanded,
        onDismissRequest = { menuExpanded = !menuExpanded },
        offset = menuOffset,
    ) {
        // The edit callback runs first, then the menu closes, both within the same click.
        ValdaToDropdownMenuItem(
            text = stringResource(R.string.edit),
            iconRes = R.drawable.pencil,
            onClick = {
                onClickEdit()
                menuExpanded = !menuExpanded
            },
        )

        // Closes the menu and opens the dialog in one click; no deletion happens yet.
        ValdaToDropdownMenuItem(
            text = stringResource(R.string.delete),
            iconRes = R.drawable.delete_forever,
            onClick = {
                menuExpanded = !menuExpanded
                dialogVisible = true
            },
        )
    }

    if (dialogVisible) {
        // The confirm slot only closes the dialog; the dismiss slot performs the deletion
        AlertDialog(
            text = {
                Text(text = stringResource(R.string.delete_workspace_message))
            },
            onDismissRequest = { dialogVisible = false },
            title = {
                Text(text = stringResource(R.string.delete_workspace))
            },
            confirmButton = {
                TextButton(
                    onClick = { dialogVisible = false },
                ) {
                    Text(text = stringResource(R.string.cancel))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        onClickDelete()
                        dialogVisible = false
                    },
                ) {
                    Text(text = stringResource(R.string.delete))
                }
            },
        )
    }
}

/**
 * Lays out one workspace in a full-width Surface whose content is 160 dp tall; the checkbox state
 * is hoisted, so the box only changes when the caller passes the new checked value back.
 */
@Composable
fun WorkspaceCard(
    modifier: Modifier = Modifier,
    workspace: Workspace,
    onCheckedChange: (Boolean) -> Unit,
    onClickEdit: () -> Unit,
    onClickDelete: () -> Unit,
    checked: Boolean,
) {
    Surface(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // The fixed height gives the weighted Spacer below room to pin the bottom row to the
        // card's bottom edge, however long the name is.
        Column(
            modifier = Modifier
                .padding(MaterialTheme.spacing.medium)
                .height(160.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The icon is left out of accessibility because the name is shown beside it.
                AsyncImage(
                    model = workspace.icon,
                    contentDescription = null,
                    modifier = Modifier.size(MaterialTheme.iconSize.medium),
                )
                Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
                // Weight 1 lets the name take all the width the icon and checkbox leave, wrapping
                // to at most two lines before it is ellipsized.
                Text(
                    text = workspace.name,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.subtitleStyle,
                )
                Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
                checkBox(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                )
            }
            // Takes up the leftover height so that the description row sits at the bottom of the
            // column.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // With a description, a weighted column fills the width left of the options
                // button, and the label above the text is dimmed to medium alpha.
                if (workspace.description != null) {
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                            Text(text = stringResource(R.string.description))
                        }
                        Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
                        Text(
                            text = workspace.description,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = MaterialTheme.typography.body2,
                        )
                    }
                    Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
                } else {
                    // Without a description, this empty weighted spacer still pushes the options
                    // button to the row's right end.
                    Spacer(modifier = Modifier.weight(1f))
                }
                // Bottom alignment keeps the button level with the bottom of the description text
                // rather than with its label.
                OptionsButton(
                    onClickEdit = onClickEdit,
                    onClickDelete = onClickDelete,
                    modifier = Modifier.align(Alignment.Bottom),
                )
            }
        }
    }
}
