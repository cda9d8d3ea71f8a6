/*
 * Lists currency codes as full-width tappable rows, bolds the one equal to selected, and reports a
 * tap through onCurrencySelected.
 */
package app.wallet.add

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.theme.spacing

/** The currencies a wallet can have, the selected one in bold. */
@Composable
internal fun CurrencySelector(
    onCurrencySelected: (String) -> Unit,
    currencies: List<String>,
    selected: String,
) {
    LazyColumn {
        // No key is given, so rows are keyed by position. The match with selected is plain string
        // equality, so a code that differs only in letter case is not bolded; a null fontWeight
        // keeps the default weight.
        items(currencies) { currencyCode ->
            Text(
                text = currencyCode,
                fontWeight = if (currencyCode == selected) FontWeight.Bold else null,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onCurrencySelected(currencyCode) }
                    .padding(MaterialTheme.spacing.medium)
            )
        }
    }
}
