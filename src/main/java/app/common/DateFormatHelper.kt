/*
 * Formats a LocalDate in the locale's medium style as a UiText. LocalizedDate keeps the date and
 * locale so that the string can be resolved later, either from a Context or inside composition.
 */
package app.common

import android.content.Context
import androidx.compose.runtime.Composable
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import java.time.format.FormatStyle
import java.util.Locale

object DateFormatHelper {

    class LocalizedDate(
        private val date: LocalDate,
        private val locale: Locale,
    ) {
        fun format(context: Context): String = formatDate(date, locale).asString(context)

        @Composable
        fun getString(): String = formatDate(date, locale).asString()
    }

    /**
     * DecimalStyle.of(locale) takes the digits and signs from the locale's DecimalFormatSymbols,
     * so numerals follow the locale and not always ASCII.
     */
    fun formatDate(date: LocalDate, locale: Locale): UiText = UiText.DynamicString(
        DateTimeFormatter
            .ofLocalizedDate(FormatStyle.MEDIUM)
            .withLocale(locale)
            .withDecimalStyle(DecimalStyle.of(locale))
            .format(date)
    )

    fun forLocale(date: LocalDate, locale: Locale): LocalizedDate = LocalizedDate(date, locale)

    fun getDateAsFormattedString(date: LocalDate, locale: Locale): LocalizedDate = LocalizedDate(date, locale)
}

fun LocalDate.format(locale: Locale): UiText = DateFormatHelper.formatDate(this, locale)
