/*
 * Forwards to Context.getAppLocale under several names, so every function returns the same locale
 * for a given context.
 */
package app.common

import android.content.Context
import java.util.Locale

object LocaleHelper {
    fun getAppLocale(context: Context): Locale = context.getAppLocale()

    fun getLocale(context: Context): Locale = context.getAppLocale()
}

fun currentLocale(context: Context): Locale = context.getAppLocale()

fun getCurrentLocale(context: Context): Locale = context.getAppLocale()

fun getAppLocale(context: Context): Locale = context.getAppLocale()
