/*
 * Defines the statistics views: trend, breakdown and summary split into expense and income
 * variants, while wallet trend is a single object.
 */
package com.velreto.valdato.stats.presentation

sealed interface StatsType {
    enum class TransactionsTrend : StatsType {
        EXPENSE,
        INCOME
    }

    data object WalletTrend : StatsType

    enum class CategoryBreakdown : StatsType {
        EXPENSE,
        INCOME
    }

    enum class Summary : StatsType {
        EXPENSE,
        INCOME
    }
}
