/*
 * Lays out the wallet selector, an optional exchange-rate field and the category selector for a
 * single-wallet transaction. The rate field appears only when the chosen wallet's currency differs
 * from the selected currency. Every tap goes to the parent through the three callbacks, and the
 * parent owns all state.
 */
package app.currencyrow

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import category.ui.CategoryUi
import app.category.components.CategorySelector
import app.theme.spacing
import app.wallet.Wallet2 as Wallet
import app.wallet.ui.WalletSelector
import java.math.BigDecimal

@Composable
fun WalletAndCategorySelector(
    modifier: Modifier = Modifier,
    onClickWalletSelector: () -> Unit,
    onClickCategorySelector: () -> Unit,
    onClickExchangeRate: () -> Unit,
    walletFrom: Wallet?,
    selectedCurrency: String,
    exchangeRate: BigDecimal?,
    categories: List<CategoryUi>
) = Column(modifier = modifier.fillMaxWidth()) {
    WalletSelector(
        wallets = listOfNotNull(walletFrom),
        onClick = onClickWalletSelector,
        title = stringResource(R.string.feature_transaction_selector_wallet_header),
    )

    // The lambda reads plain parameters, not snapshot state, so the remember keys are what refresh
    // the flag. A new wallet or currency rebuilds the derived state: with a EUR wallet, switching
    // selectedCurrency from EUR to USD flips it to true.
    val shouldAnimateExchangeRate by remember(key1 = walletFrom, key2 = selectedCurrency) {
        derivedStateOf {
            walletFrom != null && selectedCurrency != walletFrom.currency
        }
    }

    AnimatedVisibility(visible = shouldAnimateExchangeRate) {
        Column(Modifier.fillMaxWidth()) {
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.itemGap))

            CurrencyAmountField(
                onClick = onClickExchangeRate,
                amount = exchangeRate,
                currency = walletFrom!!.currency,
            )
        }
    }

    Spacer(modifier = Modifier.height(MaterialTheme.spacing.itemGap))

    CategorySelector(
        categoriesUi = categories,
        onClick = onClickCategorySelector
    )
}
