/*
 * Formats Double prices with the app-locale CurrencyFormat; BigDecimal.valueOf uses the double's
 * shortest string, so 0.1 stays exactly 0.1.
 */
package app.common

import android.content.Context
import java.math.BigDecimal

class PriceFormatter private constructor(private val currencyFormat: CurrencyFormatInterface) {
    fun format(currencyCode: String, price: Double): String =
        currencyFormat.format(currencyCode, BigDecimal.valueOf(price))

    companion object {
        fun getInstance(context: Context): PriceFormatter = PriceFormatter(AmountFormatter.create(context))
    }
}
