package localization

import android.content.Context
import android.content.res.Configuration
import app.common.getAppLocale

/** A context whose resources speak the app's language, for texts made outside an activity (workers). */
object ContextLanguageUtils {
    fun getContextForLanguage(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(context.getAppLocale())
        return context.createConfigurationContext(configuration)
    }
}
