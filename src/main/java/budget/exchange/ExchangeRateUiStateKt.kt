/*
 * Builds an ExchangeRateUiState for a composable and keeps the same instance across
 * recompositions. Focus manager and density come from the composition locals unless they are
 * passed in.
 */
package budget.exchange

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Density
import java.util.Locale

@Composable
fun rememberExchangeRateUiState(
    localFocus: FocusManager = LocalFocusManager.current,
    density: Density = LocalDensity.current,
    transactionCurrency: String,
    convertedAmountCurrency: String,
    currentLocale: Locale,
): ExchangeRateUiState {
    // A new instance is built only when one of these five keys changes by equality; otherwise the
    // remembered one is reused.
    return remember(localFocus, density, transactionCurrency, convertedAmountCurrency, currentLocale) {
        ExchangeRateUiState(
            localFocus = localFocus,
            density = density,
           transactionCurrency = transactionCurrency,
            convertedAmountCurrency = convertedAmountCurrency,
            currentLocale = currentLocale
        )
    }
}
