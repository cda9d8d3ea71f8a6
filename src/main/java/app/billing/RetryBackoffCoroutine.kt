/*
 * Waits with exponential backoff and then reconnects, using a shared attempt counter that allows
 * at most five attempts across invocations.
 */
package app.billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class RetryBackoffCoroutine(
    private val connect: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentAttempt = BillingManager.ConnectionRetryPolicy.getRetryCounter().getAndIncrement()

        val MAX_ATTEMPTS = 5

        if (currentAttempt < MAX_ATTEMPTS) {
            // Exponential backoff
            val delayTime = (500.toFloat() * Math.pow(2.0, currentAttempt.toDouble())).toLong()
            delay(delayTime)
            connect()
        }
    }
}
