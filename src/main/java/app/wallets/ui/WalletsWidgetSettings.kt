/*
 * Shows a full-screen dialog that lists every given wallet as a checkable row and hands back the
 * checked ones when OK is pressed. The checked ids live in local Compose state, seeded from
 * selectedIds. Each tap on a row adds or removes that wallet's id. Nothing leaves the dialog until
 * OK builds the result; Cancel or a tap outside only calls onClickDismiss.
 */
package app.wallets.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import app.theme.spacing
import app.wallet.Wallet2
import com.velreto.valdato.R
import valdato.component.CancelOkButtonsRow
import valdato.component.DialogFullScreen
import valdato.component.TitleWithDivider
import valdato.component.ValdaToCheckBox

/** Picks the wallets the wallets widget shows, among the workspace's [wallets]; [selectedIds] are checked at first. */
@Composable
fun WalletsWidgetSettings(
    visible: Boolean,
    wallets: List<Wallet2>,
    selectedIds: List<String>,
    onClickDismiss: () -> Unit,
    onPositiveButtonClick: (List<Wallet2>) -> Unit,
) {
    // The state is keyed on selectedIds and visible. Reopening the dialog or receiving new
    // selectedIds therefore throws away unconfirmed toggles and starts again from selectedIds.
    var selected by remember(selectedIds, visible) { mutableStateOf(selectedIds) }
    DialogFullScreen(visible = visible, onClickOutside = onClickDismiss) {
        Column(modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.medium)) {
            TitleWithDivider { Text(stringResource(R.string.wallets)) }
            // weight(1f, fill = false) lets the list take only the height it needs, but never more
            // than the space that remains. A long list then scrolls while the buttons below stay
            // on screen.
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f, fill = false).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
            ) {
                wallets.forEach { wallet ->
                    val checked = wallet.id in selected
                    // The whole row is the toggle and is announced as a checkbox. The box itself
                    // is given no change handler of its own.
                    Row(
                        modifier = Modifier.fillMaxWidth().toggleable(
                            value = checked,
                            role = Role.Checkbox,
                            onValueChange = { selected = if (checked) selected - wallet.id else selected + wallet.id },
                        ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(text = wallet.name, modifier = Modifier.weight(1f))
                        ValdaToCheckBox(onCheckedChange = null, checked = checked)
                    }
                }
            }
            // OK filters wallets, not selected, so the result keeps the list's order and drops ids
            // of wallets no longer listed. For example, wallets A, B, C with selected [C, A] give
            // [A, C]. OK stays disabled while nothing is checked.
            CancelOkButtonsRow(
                onNegativeButtonClick = onClickDismiss,
                onPositiveButtonClick = { onPositiveButtonClick(wallets.filter { it.id in selected }) },
                negativeButtonText = stringResource(R.string.cancel),
                positiveButtonText = stringResource(R.string.ok),
                positiveButtonEnabled = selected.isNotEmpty(),
            )
        }
    }
}
