/*
 * Holds an amount with its currency code and can copy it with the sign forced.
 */
package app.money

import java.math.BigDecimal

data class AmountInfo(
    override val amount: BigDecimal,
    override val currency: String,
) : ConvertedAmount() {

    fun negated() : AmountInfo {
        // The result is never positive: 5 and -5 both become -5.
        return copy(amount = -amount.abs())
    }

    fun absolute() : AmountInfo {
        return copy(amount = amount.abs())
    }
}
