/*
 * Supplies default PersistentList operations built on members left to subclasses, such as indexOf,
 * removeAt, listIterator(Int), builder and the predicate form of removeAll. Each modifying call
 * returns a list instead of changing this one.
 */
package persistent.list

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList

internal abstract class AbstractPersistentList<out E> : AbstractList<E>(), PersistentList<E> {
    /**
     * Batch additions go through one builder instead of repeated add calls.
     */
    override fun addAll(elements: Collection<@UnsafeVariance E>) =
        builder().also { it.addAll(elements) }.build()

    override operator fun contains(element: @UnsafeVariance E): Boolean =
        indexOf(element) != -1

    override fun containsAll(elements: Collection<@UnsafeVariance E>): Boolean =
        elements.all { contains(it) }

    override operator fun iterator(): Iterator<E> =
        listIterator()

    override fun listIterator(): ListIterator<E> =
        listIterator(0)

    override fun remove(element: @UnsafeVariance E): PersistentList<E> =
        indexOf(element).let { if (it != -1) removeAt(it) else this }

    override fun removeAll(elements: Collection<@UnsafeVariance E>): PersistentList<E> =
        removeAll { elements.contains(it) }

    /**
     * Both supertypes provide subList, so one must be picked; PersistentList's version keeps the
     * ImmutableList return type.
     */
    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> =
        super<PersistentList>.subList(fromIndex, toIndex)
}
