/*
 * Holds wallet start and end amounts plus their difference, which is stored rather than computed.
 */
package app.statistics

import app.money.AmountInfo

data class TrendWalletsStats(
    val startAmount: AmountInfo,
    val endAmount: AmountInfo,
    val differenceAmount: AmountInfo
)
