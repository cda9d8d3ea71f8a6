package app.wallet.add

import androidx.compose.material.r0_2
import kotlinx.coroutines.CoroutineScope

internal class ScreenEffect(
    private val bottomSheetState: r0_2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        bottomSheetState.i()
    }
}
