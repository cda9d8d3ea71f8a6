/*
 * A composable function object that renders the formattedCurrency of its ExchangeRateUiState as
 * text.
 */
package budget.exchange

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class ExchangeRateDialogContent(private val state: ExchangeRateUiState) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = state.formattedCurrency)
    }
}
