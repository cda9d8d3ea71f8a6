/*
 * Maps a list index to a content type by applying the type function to that item; an out-of-range
 * index throws.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import kotlin.jvm.internal.Lambda

private class IndexedItemTypeMapper(private val typeOf: (Nothing?) -> Any?,private val items: List<Nothing?>): Lambda<Any?>(1), Function1<Int, Any?> {
    fun mapItemType(it: Int): Any? {
        return typeOf(items[it])
    }

    override fun invoke(it: Int): Any? {
        return mapItemType(it)
    }
}
