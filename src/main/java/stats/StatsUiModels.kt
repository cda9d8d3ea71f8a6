package stats

import app.money.AmountInfo
import java.time.LocalDate

/** One day of a stats range with the total of its transactions (or a wallet's balance at its end). */
data class DateWithTotalAmountUi(
    val date: LocalDate,
    val totalAmount: AmountInfo
)

/** A list entry with its index in the range, the same as the chart's bar for it. */
data class PairUiIndexed<T>(
    val index: Int,
    val value: T
)
