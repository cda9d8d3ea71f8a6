/*
 * Wraps a bottom sheet state as a suspend function that shows the sheet when invoked with a
 * coroutine scope.
 */
package workspace.add

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class StateUpdateAwait(
    private val state: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.show()
    }
}
