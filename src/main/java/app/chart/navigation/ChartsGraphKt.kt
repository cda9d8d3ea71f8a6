/*
 * Registers a nested navigation graph for the chart screens under the chart root route, starting
 * at the main screen. Each destination declares its typed arguments through small builder
 * extensions. Each destination also picks its enter and exit animations by matching the route
 * pattern of the screen being left or entered against the ChartRoute patterns. Screens receive
 * navigation callbacks built on the shared appState.navController and wrapped in remember, so the
 * same lambda is reused across recompositions while the key is unchanged. The add screen's
 * callback pops back to the main screen before navigating, so the add screen does not stay on the
 * back stack.
 */
package app.chart.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.remember
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navigation
import app.chart.info.BarChartInfoScreen
import app.common.AppState
import app.common.transitions.fadeEnter
import app.common.transitions.fadeExit
import app.common.transitions.slideEnter
import app.common.transitions.slideExit
import app.flow.PieChartInfoScreen
import chart.screen.add.ChartAddScreen
import com.velreto.valdato.chart.presentation.screen.main.ChartMainScreen

/**
 * chartType is a path segment with no default, so the add route needs a value every time it is
 * navigated to.
 */
private fun NavArgumentBuilder.chartTypeArgument() {
    type = NavType.StringType
}

private fun NavArgumentBuilder.pieChartIdArgument() {
    type = NavType.StringType
}

private fun NavArgumentBuilder.barChartIdArgument() {
    type = NavType.StringType
}

/**
 * A missing isDraft query value resolves to false rather than failing the match.
 */
private fun NavArgumentBuilder.pieIsDraftArgument() {
    type = NavType.BoolType
    defaultValue = false
}

private fun NavArgumentBuilder.barIsDraftArgument() {
    type = NavType.BoolType
    defaultValue = false
}

/**
 * Must be called inside a NavHost builder; contentPaddingValues is handed unchanged to every chart
 * screen.
 */
fun NavGraphBuilder.chartsGraph(
    appState: AppState,
    contentPaddingValues: PaddingValues
) {
    navigation(
        startDestination = ChartRoute.MainRoute.route,
        route = ChartRoute.Root.route
    ) {
        composable(
            route = ChartRoute.MainRoute.route,
            enterTransition = { enterTransition() },
            exitTransition = { exitTransition() },
            content = {
                val chartNavigateTo = remember(appState.navController) {
                    { route: String ->
                        appState.navController.navigate(route)
                    }
                }
                ChartMainScreen(contentPaddingValues, chartNavigateTo)
            }
        )
        // Unlike the other destinations, this callback is remembered with appState as its key
        // rather than the controller.
        composable(
            route = ChartRoute.AddRoute.route,
            arguments = listOf(
                navArgument(name = "chartType", builder = { chartTypeArgument() })
            ),
            enterTransition = { addEnterTransition() },
            exitTransition = { addExitTransition() },
            content = {
                val chartNavigateTo = remember(appState) {
                    { route: String ->
                        appState.navController.navigate(route) {
                            // Without inclusive, the main screen stays and every entry above it,
                            // including this add screen, is removed, so Back from the new screen
                            // lands on main.
                            popUpTo(ChartRoute.MainRoute.route)
                        }
                    }
                }
                ChartAddScreen(
                    contentPaddingValues = contentPaddingValues,
                    goToScreen = chartNavigateTo,
                    snackbarHostState = appState.scaffoldState.snackbarHostState
                )
            }
        )
        composable(
            route = ChartRoute.PieChartInfoRoute.route,
            arguments = listOf(
                navArgument(name = "chartId", builder = { pieChartIdArgument() }),
                navArgument(name = "isDraft", builder = { pieIsDraftArgument() }),
            ),
            enterTransition = { pieChartEnterTransition() },
            exitTransition = { pieChartExitTransition() },
            content = {
                val popBackStack: () -> Unit = remember(appState.navController) {
                    {
                        // Returns to the previous entry; the Boolean result of popBackStack is
                        // ignored.
                        appState.navController.popBackStack()
                    }
                }
                val chartNavigateTo = remember(appState.navController) {
                    { route: String ->
                        appState.navController.navigate(route)
                    }
                }
                PieChartInfoScreen(contentPaddingValues, popBackStack, chartNavigateTo)
            }
        )
        composable(
            route = ChartRoute.BarChartInfoRoute.route,
            arguments = listOf(
                navArgument(name = "chartId", builder = { barChartIdArgument() }),
                navArgument(name = "isDraft", builder = { barIsDraftArgument() }),
            ),
            enterTransition = { barChartEnterTransition() },
            exitTransition = { barChartExitTransition() },
            content = {
                val popBackStack: () -> Unit = remember(appState.navController) {
                    {
                        // Same back handling as the pie info screen.
                        appState.navController.popBackStack()
                    }
                }
                val chartNavigateTo = remember(appState.navController) {
                    { route: String ->
                        appState.navController.navigate(route)
                    }
                }
                BarChartInfoScreen(contentPaddingValues, popBackStack, chartNavigateTo)
            }
        )
    }
}

/**
 * Main screen's enter animation. It slides in only when coming back from the add screen or either
 * info screen; any other origin, such as the graph's first display, gets no animation.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition {
    // destination.route is the registered pattern, e.g. chart_add_screen/{chartType}, not the
    // filled path, which is why it can be compared with ChartRoute.route.
    return when (initialState.destination.route) {
        ChartRoute.AddRoute.route,
        ChartRoute.PieChartInfoRoute.route,
        ChartRoute.BarChartInfoRoute.route -> slideEnter()
        else -> EnterTransition.None
    }
}

/**
 * Main screen fades out only when moving to the add screen or an info screen; other targets get no
 * exit animation.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition {
    return when (targetState.destination.route) {
        ChartRoute.AddRoute.route,
        ChartRoute.PieChartInfoRoute.route,
        ChartRoute.BarChartInfoRoute.route -> fadeExit()
        else -> ExitTransition.None
    }
}

/**
 * Transitions for Bar Chart Info Screen
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.barChartEnterTransition(): EnterTransition {
    // Bar info fades in when opened from main or add; from any other route, including the pie info
    // screen, it appears without animation.
    return when (initialState.destination.route) {
        ChartRoute.MainRoute.route,
        ChartRoute.AddRoute.route -> fadeEnter()
        else -> EnterTransition.None
    }
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.barChartExitTransition(): ExitTransition {
    // Slides out only when the target is main; every other target gets no exit animation.
    return when (targetState.destination.route) {
        ChartRoute.MainRoute.route -> slideExit()
        else -> ExitTransition.None
    }
}

/**
 * Transitions for Add Screen
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.addEnterTransition(): EnterTransition {
    // Always fades in, whichever screen it was opened from.
    return fadeEnter()
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.addExitTransition(): ExitTransition {
    // Slides out toward main, fades toward either info screen, and has no exit animation for any
    // other target.
    return when (targetState.destination.route) {
        ChartRoute.MainRoute.route -> slideExit()
        ChartRoute.PieChartInfoRoute.route,
        ChartRoute.BarChartInfoRoute.route -> fadeExit()
        else -> ExitTransition.None
    }
}

/**
 * Transitions for Pie Chart Info Screen
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.pieChartEnterTransition(): EnterTransition {
    // Same rules as the bar info enter transition: fade from main or add, nothing otherwise.
    return when (initialState.destination.route) {
        ChartRoute.MainRoute.route,
        ChartRoute.AddRoute.route -> fadeEnter()
        else -> EnterTransition.None
    }
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.pieChartExitTransition(): ExitTransition {
    // Same rule as the bar info exit transition: slide only when heading to main.
    return when (targetState.destination.route) {
        ChartRoute.MainRoute.route -> slideExit()
        else -> ExitTransition.None
    }
}
