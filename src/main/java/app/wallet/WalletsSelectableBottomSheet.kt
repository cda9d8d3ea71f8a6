/*
 * Renders a scrolling list: an optional close bar, an all-wallets row, then one checkable row per
 * wallet. The caller owns all selection state and receives clicks through callbacks. Both kinds of
 * row are built by SelectableRow, which makes the whole row clickable and leaves the checkbox for
 * display only.
 */
package app.wallet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.common.rememberCurrencyFormatter
import app.theme.spacing
import com.velreto.valdato.R
import valdato.component.BalanceText
import valdato.component.ValdaToCheckBox
import wallet.WalletUi

/** A sheet of the wallets, each checkable, with an option that checks or unchecks them all. */
@Composable
fun WalletsSelectableBottomSheet(
    modifier: Modifier = Modifier,
    onWalletClick: (Int, Wallet2) -> Unit,
    selectedWallets: List<Wallet2>,
    alreadyChosenWallets: List<Wallet2>,
    hasBalanceBeenVisible: Boolean,
    onAllOptionClick: (Boolean) -> Unit,
    isAllWalletSelected: Boolean,
    closeBar: (@Composable () -> Unit)?,
    wallets: List<WalletUi>,
    showBalance: Boolean,
) {
    val currencyFormat = rememberCurrencyFormatter()
    LazyColumn(modifier = modifier) {
        // When a close bar is given, it is the first list item, so it scrolls away with the
        // wallets.
        closeBar?.let { bar -> item { bar() } }
        item {
            // The callback gets the negation of isAllWalletSelected, which is the value wanted
            // next: true when the row is currently unchecked.
            SelectableRow(
                checked = isAllWalletSelected,
                onClick = { onAllOptionClick(!isAllWalletSelected) },
            ) {
                Text(text = stringResource(R.string.all_wallets), modifier = Modifier.weight(1f))
            }
        }
        // Already chosen wallets are removed before indexing, so index is the position in the
        // filtered list, not in wallets. For example, with wallets A, B, C and B already chosen, a
        // tap on C passes index 1.
        itemsIndexed(wallets.filter { it.wallet !in alreadyChosenWallets }) { index, walletUi ->
            SelectableRow(
                checked = walletUi.wallet in selectedWallets,
                onClick = { onWalletClick(index, walletUi.wallet) },
            ) {
                Text(text = walletUi.wallet.name, modifier = Modifier.weight(1f))
                // The balance cell exists only when hasBalanceBeenVisible is true. showBalance is
                // then passed on as BalanceText's isVisible.
                if (hasBalanceBeenVisible) {
                    BalanceText(
                        text = currencyFormat.format(walletUi.amountInfo.final),
                        isVisible = showBalance,
                    )
                }
            }
        }
    }
}

@Composable
private fun SelectableRow(checked: Boolean, onClick: () -> Unit, content: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(MaterialTheme.spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onCheckedChange is null, so the checkbox takes no input itself; the row's clickable
        // handles the tap.
        ValdaToCheckBox(onCheckedChange = null, checked = checked)
        content()
    }
}
