/*
 * Single-method source of a value; being a fun interface, it can be written as a lambda.
 */
package managers

fun interface Provider {
    fun get(): Any
}
