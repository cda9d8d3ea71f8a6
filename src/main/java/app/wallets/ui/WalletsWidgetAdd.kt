/*
 * Shows a wallets preview inside an add-widget container, where the whole container reacts to
 * onClick and the embedded list is compact with no per-wallet tap handling.
 */
package app.wallets.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velreto.valdato.R
import wallet.WalletUi as Wallet
import app.wallets.list.WalletsList
import home.presentation.widget.addContainer

@Composable
fun WalletsWidgetAdd(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    wallets: List<Wallet>,
) {
    // The list is capped at 250dp, so a long wallet list scrolls or clips instead of stretching
    // the container.
    addContainer(
        modifier = modifier,
        onClick = onClick,
        title = stringResource(R.string.wallets),
        content = {
            WalletsList(
                modifier = Modifier.heightIn(0.dp, 250.dp),
                wallets = wallets,
                onClickWallet = null,
                compact = true,
            )
        }
    )
}
