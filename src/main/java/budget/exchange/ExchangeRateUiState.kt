/*
 * Holds the focus manager, density and both currency codes, plus separator and currency values
 * computed from the locale, and an observable dialog state.
 */
package budget.exchange

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.Density
import app.common.CurrencyDigits
import java.util.Locale

class ExchangeRateUiState(
    val localFocus: FocusManager,
    val density: Density,
    currentLocale: Locale,
    val transactionCurrency: String,
    val convertedAmountCurrency: String,
) {
    /**
     * Computed once from the constructor locale, so a later locale change does not update it.
     */
    val formattedCurrency: String =
        CurrencyDigits.formattedCurrency(currentLocale, convertedAmountCurrency)

    val decimalSeparator : Char = CurrencyDigits.decimalSeparator(currentLocale)

    /**
     * Compose snapshot state, so assigning a new DialogState recomposes its readers; it starts as
     * Hidden.
     */
    var dialogState by mutableStateOf<DialogState>(DialogState.Hidden)
}
