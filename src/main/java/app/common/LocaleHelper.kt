/*
 * Picks the app's display locale: the per-app locale from AppCompatDelegate first, then the first
 * configuration locale, then the JVM default.
 */
package app.common

import android.content.Context

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.ConfigurationCompat

import java.util.Locale

fun Context.getAppLocale(): Locale {
    val appLocales = AppCompatDelegate.getApplicationLocales()
    return if (appLocales.isEmpty) {
        ConfigurationCompat.getLocales(resources.configuration).get(0) ?: Locale.getDefault()
    } else {
        appLocales[0]
            ?: ConfigurationCompat.getLocales(resources.configuration).get(0)
            ?: Locale.getDefault()
    }
}
