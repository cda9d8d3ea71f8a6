package app.ui.transactions

import app.money.AmountInfo
import java.time.LocalDate

/**
 * Holds one calendar day's transaction rows for display, together with that day's total amount.
 */
data class DateWithTransactionsUi(
    val date: LocalDate,
    val transactions: List<BaseTransactionUi>,
    val dateTotal: AmountInfo
)
