/*
 * Maps any given context to its application context.
 */
package components

import android.content.Context

object Injections {
    @JvmStatic
    fun fromContext(context: Context): Context = context.applicationContext
}
