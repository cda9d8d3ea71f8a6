/*
 * Declares an amount with its currency code. Being sealed, its subclasses must sit in the same
 * package and module.
 */
package app.money

import java.math.BigDecimal

sealed class ConvertedAmount {
    abstract val amount: BigDecimal
    abstract val currency: String
}
