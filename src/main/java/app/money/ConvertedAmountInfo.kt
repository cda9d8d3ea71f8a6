/*
 * Holds an amount and its currency together with an exchange rate.
 */
package app.money

import java.math.BigDecimal

data class ConvertedAmountInfo(
    override val amount: BigDecimal,
    override val currency: String,
    val exchangeRate: BigDecimal,
) : ConvertedAmount()
