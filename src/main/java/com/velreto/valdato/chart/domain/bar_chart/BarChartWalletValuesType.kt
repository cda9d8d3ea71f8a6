/*
 * Names three cases by sign mix: all positive, both signs, all negative.
 */
package com.velreto.valdato.chart.domain.bar_chart

enum class BarChartWalletValuesType {
    AllPositive,
    PositiveAndNegative,
    AllNegative
}
