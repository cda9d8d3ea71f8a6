/*
 * Builds a CurrencyExchangeState from the given amounts, currency codes, exchange rate and
 * inversion flag, and keeps that one instance across recompositions.
 */
package budget.exchange

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.math.BigDecimal

// Composable to remember the state across recompositions
@Composable
fun rememberCurrencyExchangeState(
    transactionAmount: BigDecimal,
    transactionCurrency: String,
    convertedAmount: BigDecimal,
    convertedAmountCurrency: String,
    exchangeRate: BigDecimal,
    isInverted: Boolean,
): CurrencyExchangeState {
    // remember has no keys, so the state is built only on first composition and later calls with
    // different arguments still return the original instance.
    return remember {
        CurrencyExchangeState(
            transactionAmount = transactionAmount,
            transactionCurrency = transactionCurrency,
            convertedAmount = convertedAmount,
            convertedAmountCurrency = convertedAmountCurrency,
            exchangeRate = exchangeRate,
            isInverted = isInverted
        )
    }
}
