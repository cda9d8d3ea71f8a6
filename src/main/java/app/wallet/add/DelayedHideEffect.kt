/*
 * Hides the bottom sheet after a short pause when run as a suspending effect.
 */
package app.wallet.add

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedHideEffect(
    private val bottomSheetState: ModalBottomSheetState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Waits 200 ms before asking the sheet to hide.
        delay(200L)
        bottomSheetState.hide()
    }
}
