/*
 * Names the two chart kinds, bar and pie, which carry no data.
 */
package com.velreto.valdato.chart

enum class ChartType {
    BarChart,
    PieChart
}
