/*
 * Lays out wallet cards in a grid with one column when compact and two otherwise. Balance
 * visibility is read from a composition local, not from a parameter.
 */
package app.wallets.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.LocalIsBalanceVisible
import app.theme.spacing
import wallet.WalletUi
import wallet.ui.WalletCard

@Composable
fun WalletsList(
    wallets: List<WalletUi>,
    onClickWallet: ((WalletUi) -> Unit)?,
    compact: Boolean,
    modifier: Modifier = Modifier,
) {
    // The local tells whether balances are visible, while the card takes whether they are hidden;
    // hence the negation.
    val isBalanceHidden = !LocalIsBalanceVisible.current
    LazyVerticalGrid(
        columns = GridCells.Fixed(if (compact) 1 else 2),
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
        horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
    ) {
        // Cards are keyed by wallet id. A null onClickWallet makes taps do nothing.
        items(wallets, key = { it.wallet.id }) { walletWithBalance ->
            WalletCard(
                onClickCard = { onClickWallet?.invoke(walletWithBalance) },
                onClickFavourite = { },
                walletWithBalance = walletWithBalance,
                isBalanceHidden = isBalanceHidden,
                isFavourite = false,
            )
        }
    }
}
