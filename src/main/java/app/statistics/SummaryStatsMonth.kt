/*
 * Holds one month's amount with optional absolute and percentage differences, so callers must
 * handle null for each.
 */
package app.statistics

import app.money.AmountInfo
import java.math.BigDecimal
import java.time.YearMonth

data class SummaryStatsMonth(
    val yearMonth: YearMonth,
    val amount: AmountInfo,
    val differenceAmountInfo: AmountInfo?,
    val differencePercentage: BigDecimal?
)
