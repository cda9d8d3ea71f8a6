/*
 * Groups month summaries with a year total that is stored here, not computed.
 */
package app.statistics

import app.money.AmountInfo

data class SummaryStatsYear(
    val monthStats: List<SummaryStatsMonth>,
    val yearTotal: AmountInfo
)
