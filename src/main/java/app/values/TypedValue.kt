/*
 * Sealed holder pairing a nullable value with a nullable UiText type; each subclass fills one side
 * and leaves the other null.
 */
package app.values

import app.common.UiText

//for values with some optional type
sealed class TypedValue<out V, out T : UiText?>(
    val value: V? = null,
    val type: T? = null
) {
    class TypedValueWithType(
        value: Nothing? = null,
        type: UiText? = null,
    ): TypedValue<Nothing, UiText>(value, type) {
        /**
         * Stores the error as the type, leaving value null.
         */
        constructor(error: UiText?) : this(type = error)
    }

    class UntypedValue<out V>(
        value: V
    ): TypedValue<V, Nothing>(
        value
    )

    class DefaultUntypedValue<out V>(
        value: V? = null
    ): TypedValue<V, Nothing>(
        value
    )
}
