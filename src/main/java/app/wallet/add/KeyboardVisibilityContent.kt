/*
 * Draws the numeric keypad inside an animated-visibility block, fed by the view model's keypad
 * model. Dismissing the keypad updates the shared sheet-visible state and drops focus.
 */
package app.wallet.add

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.ui.keyboard.NumericKeyboard

internal class KeyboardVisibilityContent(
    private val viewModel: WalletAddViewModel,
    private val focusManager: FocusManager,
    private val sheetVisible: MutableState<Boolean>
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // The keypad model is read from the view model each time this content recomposes.
        val model = viewModel.keypadModel()
        // The sign key is enabled so negative amounts can be typed.
        NumericKeyboard(
            numericKeyBoardState = model,
            onClickDismiss = {
                setSheetVisible(sheetVisible, false)
                focusManager.clearFocus()
            },
            signEnabled = true
        )
    }
}
