/*
 * A singleton one-argument function object, declared with arity 1, that ignores its input.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import kotlin.jvm.internal.Lambda

// Yields null for every item
private object NullKeyFunction: Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    /**
     * The argument is never read, so any input, including null, gives null.
     */
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
