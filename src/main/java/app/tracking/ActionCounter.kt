package app.tracking

import java.util.concurrent.atomic.AtomicInteger

/** Counts the user's completed actions (a model saved) in this run of the app. */
object ActionCounter {
    private val count = AtomicInteger(0)

    val actions: Int get() = count.get()

    fun registerAction() {
        count.incrementAndGet()
    }
}
