/*
 * Suspending callable that hides the modal bottom sheet it holds, so it must run inside a
 * coroutine.
 */
package chart.screen.add

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class SecondaryChartEffect(
    private val sheetChangerState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // hide() suspends until the sheet's hide animation ends.
        sheetChangerState.hide()
    }
}
