package app.wallet.add

import androidx.compose.material.r0_2
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope

internal class ShowKeypadAction(
    private val focusManager: FocusManager,
    private val keypadMenuBottomSheetState: r0_2,
    private val sheetValue: MutableState<NumericKeyboardScreenState>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        focusManager.clearFocus()
        setSheetValue(sheetValue, NumericKeyboardScreenState.Expanded)
        keypadMenuBottomSheetState.l()
    }
}
