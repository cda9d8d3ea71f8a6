/*
 * Maps a list index to a key by applying the key function to that item; an out-of-range index
 * throws.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import kotlin.jvm.internal.Lambda

private class IndexedItemKeyMapper(private val keyOf: (Nothing?) -> Any?,private val items: List<Nothing?>): Lambda<Any?>(1), Function1<Int, Any?> {
    fun mapItemKey(it: Int): Any? {
        return keyOf(items[it])
    }

    override fun invoke(it: Int): Any? {
        return mapItemKey(it)
    }
}
