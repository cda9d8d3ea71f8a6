package app.wallet.add

import androidx.compose.material.r0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedShowEffect(
    private val bottomSheetState: r0_2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(200L)
        bottomSheetState.i()
    }
}
