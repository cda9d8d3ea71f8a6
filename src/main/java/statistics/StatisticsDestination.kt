/*
 * Declares the statistics screen as a navigation destination with its route.
 */
package statistics

sealed class StatisticsDestination(val route: String) {
    data object Statistics : StatisticsDestination("statistics")
}
