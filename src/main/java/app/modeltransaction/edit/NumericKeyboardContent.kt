/*
 * Composable content for an animated slot that draws the numeric keyboard with the sign key turned
 * off. Dismissing the keyboard resets the controller's visibility flag and clears focus, but it
 * does not call the controller's hide.
 */
package app.modeltransaction.edit

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.ui.keyboard.NumericKeyboard
import app.ui.keyboard.NumericKeyboardState

internal class NumericKeyboardContent(
    val numericKeyboardState: NumericKeyboardState,
    val sheetController: ModelAddSheetController
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        NumericKeyboard(
            numericKeyBoardState = numericKeyboardState,
            onClickDismiss = { hideSheet(sheetController) },
            signEnabled = false
        )
    }

    private fun hideSheet(controller: ModelAddSheetController) {
        // Only the flag is reset here. The modal sheet's state is left as it is, so whatever reads
        // isVisible decides what happens on screen.
        controller.isVisible = false
        controller.focus.clearFocus()
    }
}
