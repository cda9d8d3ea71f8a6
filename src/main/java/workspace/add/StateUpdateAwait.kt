package workspace.add

import androidx.compose.material.r0_2
import je.O_2

internal class StateUpdateAwait(
    private val state: r0_2
) : suspend (O_2) -> Unit {
    override suspend fun invoke(scope: O_2) {
        state.l()
    }
}
