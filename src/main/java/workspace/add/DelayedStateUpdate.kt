package workspace.add

import androidx.compose.material.r0_2
import je.O_2
import je.X_2

// Waits 100 ms before calling i() on the state.
internal class DelayedStateUpdate(
    private val state: r0_2
) : suspend (O_2) -> Unit {
    override suspend fun invoke(scope: O_2) {
        X_2.a(100L)
        state.i()
    }
}
