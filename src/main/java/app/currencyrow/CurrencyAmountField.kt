/*
 * Lays out a label above a row with the formatted amount and a text button that calls onClick.
 */
package app.currencyrow

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.common.rememberCurrencyFormatter
import java.math.BigDecimal

// The amount in the wallet's currency, with the button that opens the exchange rate dialog
@Composable
fun CurrencyAmountField(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    amount: BigDecimal?,
    currency: String,
) {
    // Remembered per app locale, so the amount text follows locale changes.
    val formatter = rememberCurrencyFormatter()

    Column(modifier = modifier.fillMaxWidth()) {
        ExchangeRateSelectorComposables.labelComposable()

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = amount?.let { formatter.format(currency, it) }.orEmpty(),
                style = MaterialTheme.typography.body1,
                modifier = Modifier.weight(1f)
            )

            TextButton(
                onClick = onClick,
                content = ExchangeRateSelectorComposables.trailingContentComposable
            )
        }
    }
}
