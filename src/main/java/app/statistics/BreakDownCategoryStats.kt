/*
 * Holds a category breakdown: the period total, its change from the previous period, and optional
 * largest and smallest categories.
 */
package app.statistics

import app.money.AmountInfo
import java.math.BigDecimal

data class BreakDownCategoryStats(
    val total: AmountInfo,
    val amountDifferenceWithPreviousPeriod: AmountInfo,
    val percentageDifferenceWithPreviousPeriod: BigDecimal,
    val maxCategoryStats: CategoryStats?,
    val minCategoryStats: CategoryStats?
)
