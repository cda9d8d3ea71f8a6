/*
 * Shows the details of one transfer, with a top bar for back, balance toggle, edit and delete, and
 * a confirmation dialog before deletion. The caller supplies all data and actions; the screen
 * keeps only the dialog's visibility and leaves when the deleted flag turns true. A null transfer
 * means it is still loading: the body shows a spinner and the top bar gets enabled = false.
 */
package transfer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.common.format
import app.common.getAppLocale
import app.common.rememberCurrencyFormatter
import app.theme.headingStyle
import app.theme.spacing
import app.transfer.TransferState
import com.velreto.valdato.R
import transaction.expenseincome.ui.ExpenseIncomeInfoComposables
import transaction.expenseincome.ui.DetailRow
import transaction.expenseincome.ui.DetailTopBar
import transaction.expenseincome.ui.IconText
import valdato.component.BalanceText
import valdato.component.LoadingIndicator

@Composable
fun TransferDetailScreen(
    contentPadding: PaddingValues,
    transfer: TransferState?,
    balanceShown: Boolean,
    deleted: Boolean,
    onNavigateBack: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteConfirm: () -> Unit,
    onToggleBalance: () -> Unit,
    onDeletedShown: () -> Unit,
) {
    val currencyFormat = rememberCurrencyFormatter()
    val locale = LocalContext.current.getAppLocale()
    // Saveable, so an open delete dialog stays open through configuration changes.
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }

    // Keyed on deleted, so it runs again whenever the flag changes; once the flag is true, the
    // caller is told the deletion was handled, and then the screen navigates back.
    LaunchedEffect(deleted) {
        if (deleted) {
            onDeletedShown()
            onNavigateBack()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
    ) {
        // Before the transfer loads, the title falls back to the transfer string resource.
        DetailTopBar(
            title = transfer?.title ?: stringResource(R.string.transfer),
            enabled = transfer != null,
            balanceShown = balanceShown,
            onNavigateBack = onNavigateBack,
            onToggleBalance = onToggleBalance,
            onEditClick = onEditClick,
            onDeleteClick = { showDeleteDialog = true }
        )

        if (transfer == null) {
            LoadingIndicator()
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(MaterialTheme.spacing.contentPadding),
                verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium)
            ) {
                // The amount is masked while the balance is hidden.
                DetailRow(label = stringResource(R.string.amount)) {
                    BalanceText(
                        text = currencyFormat.format(transfer.transactionAmount),
                        isVisible = balanceShown,
                        style = MaterialTheme.typography.headingStyle
                    )
                }
                // Each wallet row shows the wallet's icon and name when the wallet is set; a
                // missing wallet leaves only the optional amount.
                DetailRow(label = stringResource(R.string.feature_transaction_selector_from_wallet_header)) {
                    transfer.walletFrom?.let { wallet ->
                        IconText(icon = wallet.icon, text = wallet.name)
                    }
                    // A wallet amount appears only when its currency differs from the transfer's;
                    // for example, a transfer in euros from a dollar wallet also shows the dollar
                    // amount here.
                    if (transfer.walletFromAmount.currency != transfer.transactionAmount.currency) {
                        BalanceText(
                            text = currencyFormat.format(transfer.walletFromAmount),
                            isVisible = balanceShown
                        )
                    }
                }
                DetailRow(label = stringResource(R.string.feature_transaction_selector_to_wallet_header)) {
                    transfer.walletTo?.let { wallet ->
                        IconText(icon = wallet.icon, text = wallet.name)
                    }
                    // The receiving wallet follows the same currency rule.
                    if (transfer.walletToAmount.currency != transfer.transactionAmount.currency) {
                        BalanceText(
                            text = currencyFormat.format(transfer.walletToAmount),
                            isVisible = balanceShown
                        )
                    }
                }
                DetailRow(label = stringResource(R.string.date)) {
                    Text(text = transfer.date.format(locale).asString())
                }
                DetailRow(label = stringResource(R.string.time)) {
                    // Seconds and nanoseconds are zeroed, so LocalTime.toString prints only hours
                    // and minutes: 14:05:37.5 becomes 14:05.
                    Text(text = transfer.time.withNano(0).withSecond(0).toString())
                }
                // A null or blank note hides the whole description row.
                transfer.note?.takeIf { it.isNotBlank() }?.let { note ->
                    DetailRow(label = stringResource(R.string.description)) {
                        Text(text = note)
                    }
                }
            }
        }
    }

    // Confirming closes the dialog before onDeleteConfirm is called; dismissing or tapping outside
    // only closes it.
    if (showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteDialog = false
                        onDeleteConfirm()
                    },
                    content = TransferInfoScreenContents.confirmButtonText
                )
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog = false }, content = TransferInfoScreenContents.dismissButtonText)
            },
            text = ExpenseIncomeInfoComposables.lambda1
        )
    }
}
