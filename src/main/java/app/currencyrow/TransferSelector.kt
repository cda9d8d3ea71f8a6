/*
 * Lays out a transfer's source and destination wallets as two stacked selectors. Each selector is
 * followed by an exchange-rate field that slides in only when that wallet's currency differs from
 * the selected currency. The parent owns all state: it passes in the wallets, rates and currency,
 * and receives taps through the four callbacks, which open wallet pickers or rate dialogs.
 */
package app.currencyrow

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.theme.spacing
import app.wallet.Wallet2 as Wallet
import app.wallet.ui.WalletSelector
import java.math.BigDecimal

@Composable
fun TransferSelector(
    modifier: Modifier = Modifier,
    onClickWalletFromSelector: () -> Unit,
    onClickWalletToSelector: () -> Unit,
    openExchangeRateDialogWalletFrom: () -> Unit,
    openExchangeRateDialogWalletTo: () -> Unit,
    walletFrom: Wallet?,
    walletTo: Wallet?,
    exchangeRateFrom: BigDecimal?,
    exchangeRateTo: BigDecimal?,
    selectedCurrency: String
) = Column(modifier = modifier.fillMaxWidth()) {
    // Passing listOfNotNull gives the selector an empty list before a source wallet is chosen and
    // a one-item list after.
    WalletSelector(
        wallets = listOfNotNull(walletFrom),
        onClick = onClickWalletFromSelector,
        title = stringResource(R.string.feature_transaction_selector_from_wallet_header),
    )

    // For example, with selectedCurrency "USD", a EUR wallet shows the rate field and a USD wallet
    // hides it; a null wallet hides it too.
    AnimatedVisibility(visible = walletFrom != null && selectedCurrency != walletFrom.currency) {
        Column(Modifier.fillMaxWidth()) {
            // The gap sits inside the animated column, so it appears and disappears with the field
            // instead of leaving empty space when the field is hidden.
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.itemGap))

            CurrencyAmountField(
                onClick = openExchangeRateDialogWalletFrom,
                amount = exchangeRateFrom,
                currency = walletFrom!!.currency,
            )
        }
    }

    Spacer(modifier = Modifier.height(MaterialTheme.spacing.itemGap))

    WalletSelector(
        wallets = listOfNotNull(walletTo),
        onClick = onClickWalletToSelector,
        title = stringResource(R.string.feature_transaction_selector_to_wallet_header)
    )

    AnimatedVisibility(visible = walletTo != null && selectedCurrency != walletTo.currency) {
        Column(Modifier.fillMaxWidth()) {
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.itemGap))

            CurrencyAmountField(
                onClick = openExchangeRateDialogWalletTo,
                amount = exchangeRateTo,
                currency = walletTo!!.currency,
            )
        }
    }
}
