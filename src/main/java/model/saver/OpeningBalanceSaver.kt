/*
 * Immutable value grouping an opening amount, its currency, date, time and wallet id.
 */
package model.saver

import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalTime

data class OpeningBalanceSaver(
    val amount: BigDecimal,
    val currency: String,
    val date: LocalDate,
    val time: LocalTime,
    val walletId: String,
)
