/*
 * Bundles one date with its list of transactions and a total amount.
 */
package app.ledger

import app.money.AmountInfo
import java.time.LocalDate

/**
 * The generated equals and hashCode compare all three fields together.
 */
data class DateAndTransactions(
    val date: LocalDate,
    val transactions: List<AbstractTransaction>,
    val dateTotal: AmountInfo
)
