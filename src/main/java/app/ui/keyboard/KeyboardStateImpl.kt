package app.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import java.math.BigDecimal

/**
 * Default implementation of [NumericKeyboardState] backed by a Compose [MutableState].
 */
class KeyboardStateImpl(
    override val decimalSeparator: Char
) : NumericKeyboardState {

    private val textState = mutableStateOf("")
    override var text: String
        get() = textState.value
        set(value) { textState.value = value }

    /**
     * Update text from a numeric value.
     */
    fun setAmount(amount: BigDecimal) {
        replaceText(amount.toString())
    }
}
