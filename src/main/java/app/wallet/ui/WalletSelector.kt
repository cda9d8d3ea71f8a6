/*
 * Draws a full-width clickable block with a dimmed title, then a row holding a wallet summary and
 * a trailing chevron. A non-empty list shows the first wallet's icon plus either that wallet's
 * name or a count. An empty list shows one of two empty-state texts. The enabled flag only chooses
 * texts, both here and in the click's accessibility label, so taps reach onClick whatever its
 * value.
 */
package app.wallet.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.headingStyle
import app.theme.spacing
import app.wallet.Wallet2
import coil.compose.AsyncImage

@Composable
fun WalletSelector(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    title: String = stringResource(core.resources.R.string.title_label),
    wallets: List<Wallet2>,
    enabled: Boolean = false
) {
    val actionDisabledText = stringResource(core.resources.R.string.text_action_disabled)
    val actionText = stringResource(core.resources.R.string.text_action)
    // Keyed on enabled, so the label is rebuilt only when the flag flips, picking one of the two
    // strings read above.
    val onClickLabel by remember(enabled) {
        derivedStateOf { if (enabled) actionDisabledText else actionText }
    }
    // The whole column is the tap target; onClickLabel is the action name that accessibility
    // services announce.
    Column(modifier = modifier
        .fillMaxWidth()
        .clickable(
            onClickLabel = onClickLabel,
            onClick = {
                onClick()
            }
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Medium content alpha renders the title fainter than the wallet text beneath it.
        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
            Text(
                text = title,
                style = MaterialTheme.typography.subtitle2
            )
        }
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.extraSmall))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the first wallet's icon is shown, even when several wallets are passed.
            if (!wallets.isEmpty()) {
                AsyncImage(
                    model = wallets[0].icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
                // One wallet shows its own name. Otherwise the plural resource gets the list size
                // as both quantity and format argument, so three wallets select the plural form
                // for 3 and insert 3. Weight 1f lets the text take the free width, which keeps the
                // chevron at the row's end.
                Text(
                    text = if (wallets.size == 1) wallets[0].name else pluralStringResource(core.resources.R.plurals.additional_wallets, wallets.size, wallets.size),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.headingStyle
                )
            } else {
                val noWalletText = stringResource(core.resources.R.string.no_wallet)
                val noDefaultWalletText = stringResource(core.resources.R.string.no_default_wallet)
                // Same keyed pattern as the click label: enabled picks between the two empty-state
                // texts.
                val emptyText by remember(enabled) {
                    derivedStateOf { if (enabled) noWalletText else noDefaultWalletText }
                }
                Text(
                    text = emptyText,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.headingStyle
                )
            }
            // Shown in both branches; the null content description keeps screen readers from
            // announcing it.
            Icon(
                painter = painterResource(core.resources.R.drawable.ic_chevron_right),
                contentDescription = null,
            )
        }
    }
}
