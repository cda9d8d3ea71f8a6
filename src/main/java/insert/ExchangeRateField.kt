/*
 * Shows an exchange rate as a read-only field that reads "1 X = rate Y", with X and Y as currency
 * symbols for the app's locale. The rate text comes from the caller as is. The reverse button only
 * reports the click through onClickReverse; the field changes nothing itself. Which currency sits
 * on which side follows isInverted.
 */
package insert

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.common.CurrencyDigits
import app.common.getAppLocale
import com.velreto.valdato.R
import valdato.component.ValdaToTextField
import valdato.transformation.AmountVisualTransformation

// "1 <from> = <rate> <to>", or the other way round when the rate is inverted
@Composable
fun ExchangeRateField(
    modifier: Modifier = Modifier,
    fromCurrency: String,
    toCurrency: String,
    onClickReverse: () -> Unit,
    exchangeRate: String,
    isInverted: Boolean,
) {
    // Both the currency symbols and the amount formatting below follow this locale.
    val locale = getAppLocale(LocalContext.current)

    // Recomputed only when the locale, a currency or the direction changes. Example: from EUR to
    // USD with isInverted true gives a USD base symbol and a EUR rate symbol.
    val baseSymbol = remember(locale, fromCurrency, toCurrency, isInverted) {
        CurrencyDigits.getCurrencySymbol(locale, if (isInverted) toCurrency else fromCurrency)
    }
    val rateSymbol = remember(locale, fromCurrency, toCurrency, isInverted) {
        CurrencyDigits.getCurrencySymbol(locale, if (isInverted) fromCurrency else toCurrency)
    }

    // With readOnly and an empty onValueChange, the user cannot type; the shown value changes only
    // through exchangeRate.
    ValdaToTextField(
        value = exchangeRate,
        onValueChange = { },
        modifier = modifier.fillMaxWidth(),
        readOnly = true,
        textStyle = MaterialTheme.typography.subtitle1.copy(textAlign = TextAlign.End),
        label = stringResource(R.string.exchange_rate),
        leadingIcon = {
            Text(text = "1 $baseSymbol =", style = MaterialTheme.typography.subtitle1)
        },
        trailingIcon = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The target currency symbol sits right after the rate, before the reverse button.
                Text(text = rateSymbol, style = MaterialTheme.typography.subtitle1)
                IconButton(onClick = onClickReverse) {
                    Icon(
                        painter = painterResource(app.valdaToIcons.R.drawable.ic_reverse),
                        contentDescription = stringResource(R.string.reverse),
                    )
                }
            }
        },
        visualTransformation = AmountVisualTransformation(locale),
        singleLine = true,
    )
}
