package chart.screen.add

import androidx.compose.material.r0_2
import kotlinx.coroutines.CoroutineScope

internal class ChartAddLaunchedEffect(
    private val sheetChangerState: r0_2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetChangerState.i()
    }
}
