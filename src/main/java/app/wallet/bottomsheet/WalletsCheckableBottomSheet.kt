/*
 * Shows a titled sheet with an add-wallet action, a scrolling list of checkable wallets and a done
 * button. Selection lives in the WalletsCheckableState passed in: a row tap calls toggle, and the
 * checkbox reads selectedWallets back, so the rows recompose from that state. Excluded wallets are
 * hidden from the list, not disabled.
 */
package app.wallet.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.spacing
import app.wallet.Wallet2
import com.velreto.valdato.R
import valdato.component.ValdaToCheckBox

/** A sheet of the wallets, each checkable (one at a time when [isSingleSelection]), with an add-wallet and a done button. */
@Composable
fun WalletsCheckableBottomSheet(
    excludedWallets: List<Wallet2>,
    onAddWalletClick: () -> Unit,
    onDoneClick: () -> Unit,
    isSingleSelection: Boolean,
    state: WalletsCheckableState,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth().padding(MaterialTheme.spacing.medium)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(R.string.wallets), modifier = Modifier.weight(1f), style = MaterialTheme.typography.h6)
            TextButton(onClick = onAddWalletClick) { Text(text = stringResource(R.string.add_wallet)) }
        }
        // A weight with fill = false lets the list shrink to its content but stop at the space
        // left over, so the done button stays on screen when the list is long.
        LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
            // Filtering runs before keying, and wallet ids serve as item keys, so each id must
            // appear only once among the shown wallets.
            items(state.wallets.filter { it.wallet !in excludedWallets }, key = { it.wallet.id }) { walletUi ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { state.toggle(walletUi.wallet, isSingleSelection) }
                        .padding(vertical = MaterialTheme.spacing.small),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Membership uses Wallet2 equality, a data class, so a selected wallet must
                    // match on every field, not only on its id.
                    ValdaToCheckBox(onCheckedChange = null, checked = walletUi.wallet in state.selectedWallets)
                    Spacer(Modifier.width(MaterialTheme.spacing.small))
                    Text(text = walletUi.wallet.name)
                }
            }
        }
        // Aligned to the end of the column, apart from the start-aligned content above.
        TextButton(onClick = onDoneClick, modifier = Modifier.align(Alignment.End)) {
            Text(text = stringResource(R.string.done))
        }
    }
}
