/*
 * Throws CancellationException if the calling coroutine is cancelled; otherwise it returns.
 */
package coroutines

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

object CoroutineUtils {
    suspend fun ensureActive() {
        currentCoroutineContext().ensureActive()
    }
}
