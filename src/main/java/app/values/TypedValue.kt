package app.values

import app.common.UiText

//for values with some optional type
sealed class TypedValue(
    val value: Any? = null,
    val type: UiText? = null
) {
    class TypedValueWithType(
        value: Any? = null,
        type: UiText? = null,
    ): TypedValue(value, type)

    class UntypedValue(
        value: Any?
    ): TypedValue(
        value
    )

    class DefaultUntypedValue(
        value: Any? = null
    ): TypedValue(
        value
    )
}
