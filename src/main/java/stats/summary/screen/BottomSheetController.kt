/*
 * Opens and closes a modal bottom sheet by launching its suspend show and hide calls in the given
 * scope, and holds which DetailsContent it displays. The separate observable visibility flag is
 * not tied to the sheet: show and hide leave it unchanged.
 */
package stats.summary.screen

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BottomSheetController (
    private val scope: CoroutineScope,
    val modalBottomSheetState: ModalBottomSheetState
) {

    var bottomSheet by mutableStateOf(DetailsContent.None)

    private var visibleState by mutableStateOf(false)

	val isVisible: Boolean
		get() = visibleState

	// Without an argument the visibility is toggled
	fun setVisible(visible: Boolean = !isVisible) = setVisibleState(visible)

    @JvmName("applyVisibleState")
    private fun setVisibleState(visible: Boolean) {
        visibleState = visible
    }

    fun hide() {
        scope.launch {
            modalBottomSheetState.hide()
        }
    }

    fun show(bottomSheet: DetailsContent) {
        scope.launch {
            // Set before show() so the sheet opens with the new content already in place.
            this@BottomSheetController.bottomSheet = bottomSheet
            modalBottomSheetState.show()
        }
    }

}
