/*
 * Two keyboard states for the exchange rate dialog's fields, each holding its text in Compose
 * state that setTextFromString replaces outright.
 */
package budget.exchange

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.ui.keyboard.NumericKeyboardState
import java.math.BigDecimal

class ExchangeRateNumericKeyBoardState(
    override val decimalSeparator: Char,
    initialValue: BigDecimal,
) : NumericKeyboardState {
    /**
     * Trailing zeros are dropped: 1.2500 shows as 1.25, and 1E+2 as 100.
     */
    override var text by mutableStateOf(initialValue.stripTrailingZeros().toPlainString())

    fun setTextFromString(value: String) {
        text = value
    }
}

class WalletAmountNumericKeyBoardState(
    override val decimalSeparator: Char,
    initialValue: BigDecimal,
) : NumericKeyboardState {
    /**
     * The scale is kept: 10.50 shows as 10.50.
     */
    override var text by mutableStateOf(initialValue.toPlainString())

    fun setTextFromString(value: String) {
        text = value
    }
}
