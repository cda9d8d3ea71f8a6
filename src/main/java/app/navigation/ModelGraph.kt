package app.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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
import transitions.addEnter
import transitions.addExit
import transitions.mainEnter
import transitions.mainExit

fun NavGraphBuilder.modelGraph(
    appState: AppState,
    contentPadding: PaddingValues,
) {
    navigation(
        startDestination = ModelRoute.ModelMainRoute.route,
        route = ModelRoute.ModelRootRoute.route
    ) {
        composable(
            route = ModelRoute.ModelMainRoute.route,
            enterTransition = {
                if (initialState.destination.route == ModelRoute.ModelAddRoute.route) {
                    mainEnter()
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (targetState.destination.route == ModelRoute.ModelAddRoute.route) {
                    mainExit()
                } else {
                    ExitTransition.None
                }
            }
        ) {
            val viewModel = hiltViewModel<ModelMainViewModel>()
            val state by viewModel.state.collectAsStateWithLifecycle()

            ModelMainScreen(
                contentPadding = contentPadding,
                navigateToScreen = appState.navController::navigate,
                state = state,
                onEvent = viewModel::onEvent,
                snackbarHostState = appState.scaffoldState.snackbarHostState
            )
        }
        composable(
            route = ModelRoute.ModelAddRoute.route,
            arguments = listOf(
                navArgument("modelType") { type = NavType.StringType; nullable = false },
                navArgument("modelId") { type = NavType.StringType; nullable = true }
            ),
            enterTransition = {
                if (initialState.destination.route == ModelRoute.ModelMainRoute.route) {
                    addEnter()
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (targetState.destination.route == ModelRoute.ModelMainRoute.route) {
                    addExit()
                } else {
                    ExitTransition.None
                }
            }
        ) {
            val viewModel = hiltViewModel<ModelTransactionViewModel>()
            val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()

            ModelAddScreen(
                contentPadding = contentPadding,
                uiState = state,
                amountInput = viewModel.amountInput,
                categories = viewModel.categories,
                wallets = viewModel.wallets,
                onEvent = viewModel::onEvent,
                navigateBack = appState.navController::popBackStack,
                navigateToScreen = appState.navController::navigate,
                snackbarHostState = appState.scaffoldState.snackbarHostState
            )
        }
    }
}
