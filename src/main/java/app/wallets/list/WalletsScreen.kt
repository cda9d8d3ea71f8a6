/*
 * Shows the wallets screen: an app bar with an add button, then loading, empty or grid content,
 * then a premium prompt. It collects wallets and canAddWallet from WalletsViewModel with lifecycle
 * awareness, and passes navigation out through callbacks. canAddWallet drives both the add button
 * and the snackbar, so disabling one always shows the other.
 */
package app.wallets.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.theme.LocalIsCompact
import app.theme.spacing
import com.velreto.valdato.R
import valdato.component.LoadingIndicator
import valdato.component.ValdaToAppBar
import premium.presentation.PremiumSnackBar
import wallet.WalletUi

@Composable
fun WalletsScreen(
    contentPadding: PaddingValues,
    onAddWallet: () -> Unit,
    onClickWallet: (WalletUi) -> Unit,
    goToPremium: () -> Unit,
    viewModel: WalletsViewModel = hiltViewModel(),
) {
    // wallets is null until it loads; that is how loading is told apart from an empty list.
    val wallets by viewModel.wallets.collectAsStateWithLifecycle()
    val canAddWallet by viewModel.canAddWallet.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
    ) {
        ValdaToAppBar(
            title = { Text(text = stringResource(R.string.wallets)) },
            actions = listOf(
                {
                    // Disabled while the plan allows no more wallets; the snackbar below shows the
                    // premium heading and a way to the premium screen.
                    IconButton(onClick = onAddWallet, enabled = canAddWallet) {
                        Icon(Icons.Default.Add, contentDescription = stringResource(R.string.add_wallet))
                    }
                },
            )
        )
        // Copied to a local val so that the null check smart-casts in the branches below, which a
        // delegated property does not allow.
        val list = wallets
        // Only the grid branch takes weight(1f), which leaves the remaining height to the snackbar
        // below it.
        when {
            list == null -> LoadingIndicator()
            // An empty list shows a centered message instead of an empty grid.
            list.isEmpty() -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = stringResource(R.string.screen_label_no_wallet))
            }
            else -> WalletsList(
                wallets = list,
                onClickWallet = onClickWallet,
                compact = LocalIsCompact.current,
                modifier = Modifier
                    .weight(1f)
                    .padding(MaterialTheme.spacing.medium),
            )
        }
        // The free plan keeps one wallet: the way to more is premium
        PremiumSnackBar(
            modifier = Modifier.padding(MaterialTheme.spacing.medium),
            goToPremiumScreen = goToPremium,
            visible = !canAddWallet,
            text = stringResource(R.string.app_premium_heading_1_v2),
        )
    }
}
