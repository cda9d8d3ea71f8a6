/*
 * Pairs a category with its current-period amount and its absolute and percentage change from the
 * previous period.
 */
package app.statistics

import app.category.model.Category
import app.money.AmountInfo
import java.math.BigDecimal

data class CategoryStats(
    val category: Category,
    val currentPeriodAmount: AmountInfo,
    val amountDifferenceWithPreviousPeriod: AmountInfo,
    val percentageDifferenceWithPreviousPeriod: BigDecimal
)
