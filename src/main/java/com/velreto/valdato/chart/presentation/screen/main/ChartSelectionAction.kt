/*
 * Turns a chart into a navigation action: when invoked, it builds the info route for that chart
 * and passes it to the navigation callback.
 */
package com.velreto.valdato.chart.presentation.screen.main

import app.chart.navigation.ChartRoute
import app.chart.model.Chart2 as Chart
import com.velreto.valdato.chart.ChartType

internal class ChartSelectionAction(
    private val chart: Chart,
    private val goToScreen: (String) -> Unit,
) : () -> Unit {

    fun selectChart() {
        goToScreen(
            when (chart.type) {
                // Only bar charts get the bar info route; every other type falls to the pie info
                // route, and both pass isDraft false.
                ChartType.BarChart -> ChartRoute.BarChartInfoRoute.buildRoute(
                    chartId = chart.id,
                    isDraft = false
                )

                else -> ChartRoute.PieChartInfoRoute.buildRoute(
                    chartId = chart.id,
                    isDraft = false
                )
            }
        )
    }

    override fun invoke() {
        selectChart()
    }

}
