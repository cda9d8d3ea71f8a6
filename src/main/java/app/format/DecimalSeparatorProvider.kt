/*
 * Supplies the decimal separator of the app's locale, looked up on each call.
 */
package app.format

import android.content.Context
import app.common.CurrencyDigits
import app.common.getAppLocale

class DecimalSeparatorProvider(private val context: Context) {
    fun getDecimalSeparator(): Char = CurrencyDigits.decimalSeparator(getAppLocale(context))
}
