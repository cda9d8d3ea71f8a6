package stats.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import app.common.AppState
import com.velreto.valdato.stats.presentation.screen.main.StatsMainScreen
import statistics.StatisticsDestination
import stats.summary.screen.StatsSummaryScreen

/**
 * The stats' screens, under the bottom bar's route of the Statistics tab: the main screen with its tabs and the
 * screens it opens.
 */
fun NavGraphBuilder.statsGraph(appState: AppState, contentPadding: PaddingValues) {
    val navController = appState.navController
    // The trend, wallet trend and breakdown screens are not in the build yet: only the routes below are opened
    val goToScreen: (StatsRoute) -> Unit = { route ->
        if (route is StatsRoute.Main || route is StatsRoute.StatsSummary) navController.navigate(route)
    }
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
    }
}
