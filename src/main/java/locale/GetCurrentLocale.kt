/*
 * Returns the app's locale from the held context each time it is invoked.
 */
package locale

import android.content.Context
import app.common.getAppLocale
import java.util.Locale

class GetCurrentLocale(private val context: Context) {
    operator fun invoke(): Locale = context.getAppLocale()
}
