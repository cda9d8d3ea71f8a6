package app.money

import aggregate.totalOrNull

/** Sums and differences of amounts already converted to one currency. */
object AmountAggregator {
    /** The sum of the amounts, null when there is nothing to add. */
    fun sumOrNull(amounts: List<AmountInfo>): AmountInfo? = amounts.totalOrNull()

    fun sum(amounts: List<AmountInfo>): AmountInfo? = sumOrNull(amounts)

    fun difference(minuend: AmountInfo, subtrahend: AmountInfo): AmountInfo =
        minuend.copy(amount = minuend.amount - subtrahend.amount)
}
