package app.wallets.ui

import androidx.compose.foundation.layout.j
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.theme.LocalIsCompact
import wallet.WalletUi as Wallet
import app.wallets.list.WalletsList
import home.presentation.widget.WidgetHomeContainer

@Composable
fun WalletsWidgetHome(
    onClickRemove: () -> Unit,
    onClickSettings: () -> Unit,
    onClickWallet: (Wallet) -> Unit,
    wallets: List<Wallet>,
    modifier: Modifier = Modifier,
    compact : Boolean = LocalIsCompact.current,
) {
    WidgetHomeContainer(
        modifier = modifier,
        onClickRemove = onClickRemove,
        onClickSettings = onClickSettings,
        iconRes = R.drawable.baseline_account_balance_wallet_24,
        title = stringResource(R.string.wallets),
        content = { WalletsList(
            modifier = Modifier.j(0.dp, 150.dp),
            wallets = wallets,
            onClickWallet = onClickWallet,
            compact = compact,
        ) },
        iconContentDescription = stringResource(R.string.wallets),
    )
}
