/*
 * Opens the keypad-menu bottom sheet with the currency content. Focus is cleared first, then the
 * sheet kind is set before show is called.
 */
package app.wallet.add

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope

internal class ShowKeypadAction(
    private val focusManager: FocusManager,
    private val keypadMenuBottomSheetState: ModalBottomSheetState,
    private val sheetValue: MutableState<BottomSheetKind>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        focusManager.clearFocus()
        // The kind is set before showing so the sheet opens with the currency content.
        setSheetValue(sheetValue, BottomSheetKind.Currency)
        keypadMenuBottomSheetState.show()
    }
}
