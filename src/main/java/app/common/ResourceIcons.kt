/*
 * Converts between resource names and ids in the app package.
 */
package app.common

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

object ResourceIcons {
    /**
     * getIdentifier returns 0 when no resource of that name and type exists.
     */
    @StringRes
    fun getNameResId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "string", context.packageName)

    @DrawableRes
    fun getIconResId(context: Context, icon: String): Int =
        context.resources.getIdentifier(icon, "drawable", context.packageName)

    /**
     * An id that is not a resource makes getResourceEntryName throw Resources.NotFoundException.
     */
    fun getIconName(context: Context, @DrawableRes resId: Int): String =
        context.resources.getResourceEntryName(resId)

    fun getIcon(context: Context, @DrawableRes resId: Int): String = getIconName(context, resId)
}
