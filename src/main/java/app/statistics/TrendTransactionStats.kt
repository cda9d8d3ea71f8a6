/*
 * Holds a period's transaction trend: the total, its amount and percentage change from the
 * previous period, the daily average, and optional smallest and biggest transactions.
 */
package app.statistics

import app.money.AmountInfo
import app.transactions.Transaction
import java.math.BigDecimal

data class TrendTransactionStats(
    val total: AmountInfo,
    val amountDifferenceWithPreviousPeriod: AmountInfo,
    val percentageDifferenceWithPreviousPeriod: BigDecimal,
    val dailyAverage: AmountInfo,
    val smallestTransaction: Transaction?,
    val biggestTransaction: Transaction?
)
