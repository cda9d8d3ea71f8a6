/*
 * Registers the statistics screens in a nested graph under the Statistics tab's route, starting at
 * the main screen. Each destination is a type-safe StatsRoute, and every screen gets the same
 * content padding.
 */
package stats.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import app.common.AppState
import app.stats.StatsBreakdownScreen
import com.velreto.valdato.stats.presentation.screen.main.StatsMainScreen
import statistics.StatisticsDestination
import stats.StatsTransactionsTrendScreen
import stats.StatsWalletTrendScreen
import stats.summary.screen.StatsSummaryScreen

/**
 * The stats' screens, under the bottom bar's route of the Statistics tab: the main screen with its tabs and the
 * screens it opens.
 */
fun NavGraphBuilder.statsGraph(appState: AppState, contentPadding: PaddingValues) {
    val navController = appState.navController
    // Passed only to the main and summary screens, the ones here that open other stats screens.
    val goToScreen: (StatsRoute) -> Unit = { route -> navController.navigate(route) }
    // The start destination is named by StatsRoute.Main's serial name, the string that type-safe
    // navigation builds that route from.
    navigation(
        startDestination = StatsRoute.Main.serializer().descriptor.serialName,
        route = StatisticsDestination.Statistics.route,
    ) {
        composable<StatsRoute.Main> {
            StatsMainScreen(goToScreen = goToScreen, contentPadding = contentPadding)
        }
        composable<StatsRoute.StatsSummary> {
            StatsSummaryScreen(contentPadding = contentPadding, goToScreen = goToScreen)
        }
        composable<StatsRoute.StatsTrend> {
            StatsTransactionsTrendScreen(contentPadding = contentPadding)
        }
        // The wallet trend screen gets its view model from Hilt by default.
        composable<StatsRoute.StatsWalletTrend> {
            StatsWalletTrendScreen(contentPadding = contentPadding)
        }
        composable<StatsRoute.StatsBreakdown> {
            StatsBreakdownScreen(contentPadding = contentPadding)
        }
    }
}
