/*
 * Wraps Firebase Crashlytics in a singleton. setup must be called once before logException,
 * because it stores the Crashlytics instance and tags reports with the locale's language.
 */
package app.diagnostics

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import java.util.Locale

object CrashReporter {
  /**
   * Assigned only in setup, so calling logException before setup throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var crashlytics: FirebaseCrashlytics
  fun setup(locale: Locale) {
    // setup crashlytics
    crashlytics = Firebase.crashlytics
    setLocaleKey(locale)
  }

  fun logException(e: Exception) {
    crashlytics.recordException(e)
  }

  private fun setLocaleKey(locale: Locale) {
    crashlytics.setCustomKeys {
      // This is the three-letter ISO 639-2 code, so Locale.ENGLISH gives "eng" rather than "en".
      key("language", locale.isO3Language)
    }
  }
}
