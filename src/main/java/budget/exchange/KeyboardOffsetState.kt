package budget.exchange

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Positions (in root pixels) of the numeric keyboard and of the two fields of the exchange rate dialog, used to
 * move the dialog up so that the edited field stays above the keyboard.
 */
class KeyboardOffsetState {
    var keyboardTop by mutableFloatStateOf(0f)
    var isKeyboardVisible by mutableStateOf(false)
    var exchangeRateFieldBottom by mutableFloatStateOf(0f)
    var walletAmountFieldBottom by mutableFloatStateOf(0f)

    /** Vertical translation of the dialog: negative when the edited field would be hidden by the keyboard. */
    fun calculateOffset(density: Density, dialogState: DialogState): Float {
        if (!isKeyboardVisible || keyboardTop <= 0f) return 0f
        val fieldBottom = when (dialogState) {
            DialogState.None -> return 0f
            DialogState.KeyboardForExchangeRate -> exchangeRateFieldBottom
            DialogState.KeyboardForWalletAmount -> walletAmountFieldBottom
        }
        val margin = with(density) { 16.dp.toPx() }
        return (keyboardTop - margin - fieldBottom).coerceAtMost(0f)
    }
}

@Composable
fun rememberKeyboardOffsetState(): KeyboardOffsetState = remember { KeyboardOffsetState() }
