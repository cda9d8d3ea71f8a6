/*
 * Interface for something that hands out a component, typed only as Any.
 */
package components

interface ComponentProvider {
    fun component(): Any
}
