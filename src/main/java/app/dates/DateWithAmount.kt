/*
 * Pairs a calendar date with an amount as one value.
 */
package app.dates

import app.money.AmountInfo
import java.time.LocalDate

data class DateWithAmount(
    val date: LocalDate,
    val amount: AmountInfo,
)
