/*
 * Registers a nested navigation graph whose start screen is the main model screen, with a second
 * screen for adding a model. Each screen gets its view model from Hilt, scoped to its own back
 * stack entry. Each screen collects that view model's state only while its lifecycle is at least
 * started. Each screen passes navigation callbacks that act on appState.navController. The
 * caller's content padding and the shared snackbar host go to both screens. The sideways slide
 * runs only when moving between these two routes; every other route change has no animation.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navigation
import app.common.AppState
import app.modeltransaction.edit.ModelAddScreen
import app.modeltransaction.edit.ModelTransactionViewModel
import com.velreto.valdato.model_transaction.presentation.screen.main.ModelMainScreen
import com.velreto.valdato.model_transaction.presentation.screen.main.ModelMainViewModel

fun NavGraphBuilder.modelGraph(
    appState: AppState,
    contentPadding: PaddingValues,
) {
    // Navigating to the root route opens the main route first, because it is the start
    // destination.
    navigation(
        startDestination = NavRoute.ModelMainRoute.route,
        route = NavRoute.ModelRootRoute.route
    ) {
        // destination.route holds the registered route pattern, so comparing it with
        // NavRoute.ModelAddRoute.route matches whatever argument values the add screen was opened
        // with.
        composable(
            route = NavRoute.ModelMainRoute.route,
            enterTransition = {
                if (initialState.destination.route == NavRoute.ModelAddRoute.route) {
                    mainEnter()
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (targetState.destination.route == NavRoute.ModelAddRoute.route) {
                    mainExit()
                } else {
                    ExitTransition.None
                }
            }
        ) {
            // hiltViewModel here is scoped to this back stack entry, so the view model survives
            // recomposition and is cleared only when the entry is popped.
            val viewModel = hiltViewModel<ModelMainViewModel>()
            // Collection pauses while the lifecycle is below started, so state emitted in the
            // background is picked up on return.
            val state by viewModel.state.collectAsStateWithLifecycle()

            // goToScreen passes the screen's route string straight to navigate, so the screen must
            // build any route with its arguments already filled in.
            ModelMainScreen(
                contentPaddingValues = contentPadding,
                goToScreen = { route -> appState.navController.navigate(route) },
                onEvent = viewModel::onEvent,
                snackbarHostState = appState.scaffoldState.snackbarHostState,
                screenState = state
            )
        }
        // A route to this screen must carry modelType. modelId may be left out, and it then reads
        // as null.
        composable(
            route = NavRoute.ModelAddRoute.route,
            arguments = listOf(
                navArgument("modelType") { type = NavType.StringType; nullable = false },
                navArgument("modelId") { type = NavType.StringType; nullable = true; defaultValue = null }
            ),
            enterTransition = {
                if (initialState.destination.route == NavRoute.ModelMainRoute.route) {
                    addEnter()
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (targetState.destination.route == NavRoute.ModelMainRoute.route) {
                    addExit()
                } else {
                    ExitTransition.None
                }
            }
        ) {
            val viewModel = hiltViewModel<ModelTransactionViewModel>()
            val state by viewModel.getUiStateFlow().collectAsStateWithLifecycle()

            // onGoBack pops this entry, which returns to the main route and so plays the main/add
            // slide pair in reverse.
            ModelAddScreen(
                contentPaddingValues = contentPadding,
                screenState = state,
                numericKeyboardState = viewModel.getAmountInput(),
                categoriesCheckableState = viewModel.getCategories(),
                walletsCheckableState = viewModel.getWallets(),
                onEvent = viewModel::onEvent,
                onGoBack = { appState.navController.popBackStack() },
                onGoToScreen = { route -> appState.navController.navigate(route) },
                snackbarHostState = appState.scaffoldState.snackbarHostState
            )
        }
    }
}

// Main and add slide sideways: the add screen comes in from the right over the main screen and leaves the same way.
private fun AnimatedContentTransitionScope<NavBackStackEntry>.mainEnter(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right)

/**
 * The main screen moves left and off as the add screen arrives.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.mainExit(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left)

/**
 * SlideDirection names the direction of motion, so Left brings the add screen in from the right
 * edge.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.addEnter(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left)

/**
 * On leaving for the main route, the add screen moves right and off, matching the way it came in.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.addExit(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right)
