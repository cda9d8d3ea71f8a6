/*
 * Holds the model screen's bottom-sheet state: which content is selected, a visibility flag and
 * the focus manager. It opens or closes the modal sheet by launching the suspending show or hide
 * call in the given coroutine scope, so callers do not wait for the animation.
 */
package app.modeltransaction.edit

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ModelAddSheetController(
    private val scope: CoroutineScope,
    val modalBottomSheetState: ModalBottomSheetState,
    val focus: FocusManager
) {
    var sheetContent by mutableStateOf(ModelAddSheetContent.None)
    /**
     * This flag is separate from the modal sheet's own state, and show and hide never change it.
     */
    var isVisible by mutableStateOf(false)

    fun show() {
        scope.launch {
            modalBottomSheetState.show()
        }
    }

    fun hide() {
        scope.launch {
            modalBottomSheetState.hide()
        }
    }
}
