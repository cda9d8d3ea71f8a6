/*
 * Turns BigDecimal amounts into locale-formatted currency strings. CurrencyFormat keeps one
 * NumberFormat per currency code, built by CurrencyDigits.format. CurrencyFormatCache keeps one
 * CurrencyFormat per app locale, and the composables remember one for as long as the locale stays
 * the same.
 */
package app.common

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.money.ConvertedAmount
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

interface CurrencyFormatInterface {
    fun format(currencyCode: String, amount: BigDecimal): String

    fun format(amount: BigDecimal, currencyCode: String): String = format(currencyCode, amount)

    /**
     * Formats the converted amount in its own currency.
     */
    fun format(amount: ConvertedAmount): String = format(amount.currency, amount.amount)
}

class CurrencyFormat(private val locale: Locale) : CurrencyFormatInterface {
    /**
     * NumberFormat is not thread-safe, so the map is locked while looking up or adding, and each
     * instance is locked while it formats.
     */
    private val numberFormats = mutableMapOf<String, NumberFormat>()

    override fun format(currencyCode: String, amount: BigDecimal): String {
        val numberFormat = synchronized(numberFormats) {
            numberFormats.getOrPut(currencyCode) { CurrencyDigits.format(locale, currencyCode) }
        }
        return synchronized(numberFormat) { numberFormat.format(amount) }
    }
}

class CurrencyFormatCache private constructor(private val context: Context) {
    private val formats = mutableMapOf<Locale, CurrencyFormat>()

    fun formatter(): CurrencyFormat {
        val locale = context.getAppLocale()
        // The app locale is read on every call, so after a locale change a new formatter is built
        // and kept beside the old one.
        return synchronized(formats) { formats.getOrPut(locale) { CurrencyFormat(locale) } }
    }

    companion object {
        fun create(context: Context): CurrencyFormatCache = CurrencyFormatCache(context)
    }
}

@Composable
fun rememberCurrencyFormatter(): CurrencyFormat {
    val context = LocalContext.current
    val locale = context.getAppLocale()
    return remember(locale) { CurrencyFormat(locale) }
}

@Composable
fun currencyFormatter(): CurrencyFormat = rememberCurrencyFormatter()

/**
 * Shows up to two decimals and drops trailing zeros, so 0.1234 becomes 12.34% and 0.5 becomes 50%
 * in an English locale.
 */
fun getPercentFormat(locale: Locale): NumberFormat = NumberFormat.getPercentInstance(locale).apply {
    minimumFractionDigits = 0
    maximumFractionDigits = 2
}

object AmountFormatter {
    fun create(context: Context): CurrencyFormat = CurrencyFormat(context.getAppLocale())

    fun fromContext(context: Context): CurrencyFormat = create(context)
}

object CategoryFormatter {
    fun get(context: Context): CurrencyFormat = AmountFormatter.create(context)
}
