/*
 * Maps a currency DTO to the domain Currency, taking the symbol and the display name from the JDK
 * currency in the app's locale.
 */
package currency.data.mapper

import android.content.Context
import app.common.getAppLocale
import currency.data.dto.CurrencyDto
import currency.domain.Currency

fun CurrencyDto.toModel(context: Context): Currency {
    val locale = getAppLocale(context)
    // Throws IllegalArgumentException if the code is not a known ISO 4217 currency code.
    val currency = java.util.Currency.getInstance(code)
    return Currency(
        code = code,
        symbol = currency.getSymbol(locale),
        localizedName = currency.getDisplayName(locale)
    )
}
