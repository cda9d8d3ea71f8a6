/*
 * Calls the provider at most once, on the first get, and returns that same value afterwards.
 */
package managers

class Memoized(private val provider: Provider) {
    private val value: Any by lazy { provider.get() }

    fun get(): Any = value
}
