/*
 * Turns a list and a mapper into an index-to-value function; each call maps the item at the given
 * index.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

class ItemTypeFunction<T, R>(
    private val mapper: (T) -> R,
    private val items: List<T>
) : (Int) -> R {
    override fun invoke(index: Int): R = mapper(items[index])
}
