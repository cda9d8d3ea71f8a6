/*
 * Shows a full-screen dialog in which the user ticks any subset of the shortcut entries and
 * confirms the choice. ShortcutsWidgetSettings keeps the working selection in local Compose state
 * seeded from selectedShortcutsStart, and renders one ShortcutsRow per entry whose checked flag is
 * derived from that state. Toggling a row replaces the list with a new one that has the entry
 * added or removed. Nothing is reported until OK, which passes the current list to
 * onPositiveButtonClick; Cancel and taps outside both call onClickDismiss instead.
 */
package settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import coil.compose.AsyncImage
import com.velreto.valdato.R
import com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts.ShortcutsForWidgetUi
import valdato.component.ValdaToCheckBox
import valdato.component.CancelOkButtonsRow
import valdato.component.DialogFullScreen
import valdato.component.TitleWithDivider
import app.theme.iconSize
import app.theme.listItemText
import app.theme.spacePadding

/**
 * Draws one entry as a single toggleable row, so a tap anywhere on it, icon and label included,
 * calls onValueChange with the negated checked value.
 */
@Composable
private fun ShortcutsRow(
    modifier: Modifier = Modifier,
    ui: ShortcutsForWidgetUi,
    onValueChange: (Boolean) -> Unit,
    checked: Boolean,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .toggleable(value = checked, role = Role.Checkbox, onValueChange = onValueChange)
            .padding(vertical = MaterialTheme.spacePadding.extraSmall)
        ,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = ui.icon,
            contentDescription = null,
            modifier = Modifier.size(MaterialTheme.iconSize.small)
        )
        Spacer(modifier = Modifier.width(MaterialTheme.spacePadding.small))
        // weight(1f) gives the label the width left over, which pushes the checkbox to the end of
        // the row.
        Text(
            text = ui.text.asString(),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.listItemText
        )
        // A null callback leaves the checkbox only mirroring checked, so touches are handled by
        // the row's toggleable modifier.
        ValdaToCheckBox(
            onCheckedChange = null,
            checked = checked
        )
    }
}

@Composable
fun ShortcutsWidgetSettings(
    modifier: Modifier = Modifier,
    onClickDismiss: () -> Unit,
    onPositiveButtonClick: (List<ShortcutsForWidgetUi>) -> Unit,
    visible: Boolean,
    selectedShortcutsStart: List<ShortcutsForWidgetUi>
) {
    // Keyed on selectedShortcutsStart: if the caller passes an unequal list, the state is
    // recreated and any unconfirmed ticks are dropped.
    var selectedShortcuts by remember(selectedShortcutsStart) { mutableStateOf(selectedShortcutsStart) }

    DialogFullScreen(
        modifier = modifier,
        visible = visible,
        onClickOutside = onClickDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(MaterialTheme.spacePadding.small),
            verticalArrangement = Arrangement.Top
        ) {
            TitleWithDivider(
                spacing = MaterialTheme.spacePadding.small,
            ) {
                Text(stringResource(R.string.shortcuts_caption))
            }

            // The weight limits the list to the height left after the title and buttons, so a long
            // list scrolls while the button row stays on screen.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .weight(1f),
            ) {

                // Rows follow the declaration order of the entries, not the order in which they
                // were ticked.
                ShortcutsForWidgetUi.entries.forEach { ui ->
                    val checked by remember(selectedShortcuts) {
                        derivedStateOf { selectedShortcuts.contains(ui) }
                    }
                    // The lambda ignores the value from toggleable and flips membership itself.
                    // For example, with [A, B] selected, tapping B gives [A] and tapping C gives
                    // [A, B, C], so a toggle never adds a duplicate and new picks go to the end.
                    ShortcutsRow(
                        ui = ui,
                        onValueChange = { value ->
                            selectedShortcuts = (if (selectedShortcuts.contains(ui)) {
                                selectedShortcuts - ui
                            } else {
                                selectedShortcuts + ui
                            })
                        },
                        checked = checked
                    )
                }
                Spacer(modifier = Modifier.height(MaterialTheme.spacePadding.medium))
            }
            // Recomputed only when the list changes; for example, unticking the last row makes it
            // false, so OK is shown disabled for an empty selection.
            val positiveEnabled by remember(selectedShortcuts) {
                derivedStateOf { selectedShortcuts.isNotEmpty() }
            }
            CancelOkButtonsRow(
                onNegativeButtonClick = onClickDismiss,
                onPositiveButtonClick = {
                    onPositiveButtonClick(selectedShortcuts)
                },
                negativeButtonText = stringResource(R.string.cancel),
                positiveButtonText = stringResource(R.string.ok),
                positiveButtonEnabled = positiveEnabled
            )
        }
    }
}
