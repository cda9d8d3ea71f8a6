/*
 * Serves as an index-to-key function: invoke forwards to getItemKey, which applies the mapper to
 * items[index].
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

class ListItemKeyMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    fun getItemKey(index: Int): Any? {
        // An index outside the list throws from the lookup.
        return mapper(items[index])
    }

    override fun invoke(p1: Int): Any? {
        return getItemKey(p1)
    }
}
