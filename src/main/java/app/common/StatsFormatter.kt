package app.common

import java.math.BigDecimal

class StatsFormatter(private val currencyFormat: CurrencyFormatInterface) {
    fun formatAmount(currency: String, amount: BigDecimal): String = currencyFormat.format(currency, amount)
}
