/*
 * Holds a mutable integer count that callers shift by signed deltas.
 */
package R

data class DeltaCounter(
        var count: Int = 0
) {
        fun add(delta: Int) {
                count += delta
        }
}
