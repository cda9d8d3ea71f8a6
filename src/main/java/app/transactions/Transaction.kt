/*
 * Sealed shape that transactions share: an id, a date and time, and an amount converted to a given
 * default currency.
 */
package app.transactions

import app.money.ConvertedAmount
import java.time.LocalDate
import java.time.LocalTime

sealed interface Transaction {
    val id: String
    val date: LocalDate
    val time: LocalTime

    fun getAmount(defaultCurrency: String): ConvertedAmount
}
