/*
 * Text that is either a literal string or a string resource with format arguments, resolved into a
 * String later through a Context or the current composition.
 */
package app.common

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

sealed class UiText {
    data class DynamicString(val value: String) : UiText()

    class ResourceText(
        @StringRes val resId: Int,
        vararg val args: Any,
    ) : UiText()

    fun asString(context: Context): String = when (this) {
        is DynamicString -> value
        is ResourceText -> context.getString(resId, *args)
    }

    @Composable
    fun asString(): String = asString(LocalContext.current)

    companion object {
        // These factories make resource text without format arguments, so the resource must
        // contain no placeholders.
        fun Resource(@StringRes resId: Int): UiText = ResourceText(resId)

        fun StringResource(@StringRes resId: Int): UiText = ResourceText(resId)

        fun PlainText(value: String): UiText = DynamicString(value)
    }
}
