/*
 * Wraps a modal bottom sheet's state and a focus manager, plus two Compose-observable fields,
 * sheetValue and isVisible, that recompose their readers when set. show and hide launch the
 * sheet's suspending animations in the supplied scope, so they return immediately.
 */
package ui.bottomsheet

import androidx.compose.ui.focus.FocusManager
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@ExperimentalMaterialApi
internal class SheetController(
    private val scope: CoroutineScope,
    val modalBottomSheetState: ModalBottomSheetState,
    val focus: FocusManager,
) {
    private val sheetValueState = mutableStateOf<SheetValue>(SheetValue.Hidden)
    var sheetValue: SheetValue
        get() = sheetValueState.value
        set(value) { sheetValueState.value = value }

    private val visibleState = mutableStateOf(false)
    var isVisible: Boolean
        get() = visibleState.value
        set(value) { visibleState.value = value }

    /**
     * This does not update sheetValue or isVisible; callers must set those separately.
     */
    fun show() {
        scope.launch { modalBottomSheetState.show() }
    }

    fun hide() {
        scope.launch { modalBottomSheetState.hide() }
    }
}
