/*
 * Defines the route patterns of the chart screens as a sealed hierarchy; routes with placeholders
 * pair their pattern with a buildRoute that fills it in.
 */
package app.chart.navigation

sealed class ChartRoute(val route: String) {
    data object Root : ChartRoute("chart")
    data object MainRoute : ChartRoute("chart_main_screen")
    data object AddRoute : ChartRoute("chart_add_screen/{chartType}") {
        fun buildRoute(chartType: String) = "chart_add_screen/$chartType"
    }
    /**
     * isDraft defaults to false, so buildRoute("7") yields
     * pie_chart_info_screen/?chartId=7&isDraft=false.
     */
    data object PieChartInfoRoute : ChartRoute("pie_chart_info_screen/?chartId={chartId}&isDraft={isDraft}") {
        fun buildRoute(chartId: String, isDraft: Boolean = false) = "pie_chart_info_screen/?chartId=$chartId&isDraft=$isDraft"
    }
    data object BarChartInfoRoute : ChartRoute("bar_chart_info_screen/?chartId={chartId}&isDraft={isDraft}") {
        fun buildRoute(chartId: String, isDraft: Boolean = false) = "bar_chart_info_screen/?chartId=$chartId&isDraft=$isDraft"
    }
}
