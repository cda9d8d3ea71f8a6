/*
 * Works out, from ISO 4217 codes, the fraction digits, the device's default currency, currency
 * symbols and ready-made currency NumberFormats. Every call goes through java.util.Currency and
 * falls back to fixed values when it rejects the input. The extra one-line functions only forward
 * to digitsFor, defaultCurrencyCode or getCurrencySymbol under other names.
 */
package app.common

import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

private const val FALLBACK_CURRENCY_CODE = "USD"
private const val FALLBACK_FRACTION_DIGITS = 2

object CurrencyDigits {

    /**
     * An unknown code makes Currency.getInstance throw, giving 2; defaultFractionDigits is -1 for
     * codes without minor units such as XAU, which the coercion turns into 0, while "JPY" gives 0
     * and "EUR" 2.
     */
    fun digitsFor(currencyCode: String): Int {
        val currency = try {
            Currency.getInstance(currencyCode)
        } catch (e: IllegalArgumentException) {
            return FALLBACK_FRACTION_DIGITS
        }
        return currency.defaultFractionDigits.coerceAtLeast(0)
    }

    fun get(currencyCode: String): Int = digitsFor(currencyCode)

    fun getFractionDigits(currencyCode: String): Int = digitsFor(currencyCode)

    fun fractionDigits(currencyCode: String): Int = digitsFor(currencyCode)

    fun digitsOf(currencyCode: String): Int = digitsFor(currencyCode)

    /**
     * A locale whose country has no currency makes getInstance return null, so reading
     * currencyCode throws NullPointerException; a locale without a supported country throws
     * IllegalArgumentException; both give the fallback.
     */
    fun defaultCurrencyCode(): String = try {
        Currency.getInstance(Locale.getDefault()).currencyCode
    } catch (e: IllegalArgumentException) {
        FALLBACK_CURRENCY_CODE
    } catch (e: NullPointerException) {
        FALLBACK_CURRENCY_CODE
    }

    fun defaultCurrency(): String = defaultCurrencyCode()

    fun defaultValue(): String = defaultCurrencyCode()

    fun currencyCode(): String = defaultCurrencyCode()

    fun getDefaultCurrencyCode(): String = defaultCurrencyCode()

    /**
     * When the code is unknown, the code itself is shown in place of a symbol.
     */
    fun getCurrencySymbol(locale: Locale, currencyCode: String): String = try {
        Currency.getInstance(currencyCode).getSymbol(locale)
    } catch (e: IllegalArgumentException) {
        currencyCode
    }

    fun formattedCurrency(locale: Locale, currencyCode: String): String = getCurrencySymbol(locale, currencyCode)

    fun decimalSeparator(locale: Locale): Char = DecimalFormatSymbols.getInstance(locale).decimalSeparator

    fun format(locale: Locale, currencyCode: String): NumberFormat {
        val digits = digitsFor(currencyCode)
        return NumberFormat.getCurrencyInstance(locale).apply {
            try {
                currency = Currency.getInstance(currencyCode)
            } catch (e: IllegalArgumentException) {
                // Unknown code: keep the locale's currency, but with the code's digits
            }
            // The digits are set after the currency because setting a currency on a DecimalFormat
            // resets its fraction digits to that currency's defaults; equal minimum and maximum
            // make every amount show exactly that many digits, rounded half-even by default.
            minimumFractionDigits = digits
            maximumFractionDigits = digits
        }
    }
}

fun getDefaultCurrency(): String = CurrencyDigits.defaultCurrencyCode()

fun currencyNumberFormat(locale: Locale, currencyCode: String): NumberFormat =
    CurrencyDigits.format(locale, currencyCode)
