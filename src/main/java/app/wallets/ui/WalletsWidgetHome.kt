/*
 * Shows the wallets as a home widget whose container offers remove and edit actions, while the
 * embedded list forwards taps on single wallets to onClickWallet.
 */
package app.wallets.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velreto.valdato.R
import app.theme.LocalIsCompact
import wallet.WalletUi as Wallet
import app.wallets.list.WalletsList
import home.presentation.widget.WidgetHomeContainer

/**
 * compact defaults to the ambient LocalIsCompact value, so callers pass it only to override that
 * setting.
 */
@Composable
fun WalletsWidgetHome(
    onClickRemove: () -> Unit,
    onClickSettings: () -> Unit,
    onClickWallet: (Wallet) -> Unit,
    wallets: List<Wallet>,
    modifier: Modifier = Modifier,
    compact : Boolean = LocalIsCompact.current,
) {
    // onClickSettings drives the container's edit action, and the list is capped at 150dp.
    WidgetHomeContainer(
        modifier = modifier,
        onClickRemove = onClickRemove,
        onClickEdit = onClickSettings,
        iconRes = R.drawable.baseline_account_balance_wallet_24,
        widgetTitle = stringResource(R.string.wallets),
        subtitle = null,
        content = { WalletsList(
            modifier = Modifier.heightIn(0.dp, 150.dp),
            wallets = wallets,
            onClickWallet = onClickWallet,
            compact = compact,
        ) },
    )
}
