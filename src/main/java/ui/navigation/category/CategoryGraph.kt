/*
 * Registers the category feature's nested navigation graph, with destinations for the main list,
 * adding a category or group, category info, and transaction detail and edit screens reached from
 * a category. Every destination shares the navController and snackbar host held by appState and
 * lays out within the given contentPadding. Enter and exit animations are chosen from the route on
 * the other side of the transition, so only listed route pairs animate and all others switch
 * instantly. Transaction detail opens the edit screen by filling the edit route's placeholders
 * with values from its own view model.
 */
package ui.navigation.category

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument

import app.category.info.CategoryInfoScreen

import app.common.AppState

import com.velreto.valdato.category.presentation.screen.add.CategoryAddScreen
import com.velreto.valdato.category.presentation.screen.add.CategoryAddViewModel

import category.addgroup.CategoryGroupAddViewModel
import com.velreto.valdato.category.presentation.screen.add_group.CategoryTabs

import com.velreto.valdato.category.presentation.screen.main.CategoryMainScreen

import navigation.CategoryDetails
import com.velreto.valdato.transaction.presentation.screen.insert.TransactionInsertScreen
import transaction.expenseincome.ui.TransactionDetailScreen
import transaction.expenseincome.ui.TransactionDetailViewModel
import navigation.CategoryRoutes
import navigation.CategoryTransitions

/**
 * Extension meant to be called inside a NavHost builder; appState and contentPadding are captured
 * by every destination lambda, so they must stay valid for the host's lifetime.
 */
fun NavGraphBuilder.categoryGraph(
    appState: AppState,
    contentPadding: PaddingValues
) {
    // Navigating to the graph route lands on the main screen because it is the start destination.
    navigation(
        startDestination = CategoryRoutes.Main.route,
        route = CategoryRoutes.Graph.route
    ) {
        composable(
            route = CategoryRoutes.Main.route,
            enterTransition = {
                when (initialState.destination.route) {
                    // Main slides horizontally only when coming back from Info; arriving from any
                    // other route shows it with no animation.
                    CategoryRoutes.Info.route -> CategoryTransitions.enterHorizontal(this)
                    else -> EnterTransition.None
                }
            },
            exitTransition = {
                when (targetState.destination.route) {
                    // Mirrors the enter rule: only leaving toward Info animates.
                    CategoryRoutes.Info.route -> CategoryTransitions.exitHorizontal(this)
                    else -> ExitTransition.None
                }
            },
        ) { backStackEntry ->
            CategoryMainScreen(
                contentPadding = contentPadding,
                navController = appState.navController
            )
        }
        // Type-safe destination keyed by the CategoryRoutes.Add type rather than a route string.
        composable<CategoryRoutes.Add>(
            enterTransition = { CategoryTransitions.enterBottomToTop(this) },
            exitTransition = {  CategoryTransitions.exitTopToBottom(this) }
        ) { backStackEntry ->
            val viewModel: CategoryAddViewModel = hiltViewModel()
            // Collection pauses while the lifecycle is below STARTED, and the delegate makes each
            // new state recompose the screen.
            val state by viewModel.state.collectAsStateWithLifecycle()
            // Passed through uncollected, so the screen decides when to consume messages.
            val snackbarMessage = viewModel.snackbarMessage
            // Uses the app-level snackbar host, so messages appear in the shared scaffold rather
            // than a local one.
            val scaffoldState = appState.scaffoldState.snackbarHostState
            // Single bound entry point through which the screen reports every user action.
            val onAction = viewModel::onAction

            CategoryAddScreen(
                contentPadding = contentPadding,
                onNavigateBack = { appState.navController.navigateUp() },
                scaffoldState = scaffoldState,
                onAction = onAction,
                snackbarMessage = snackbarMessage,
                state = state
            )
        }
        // Same wiring as Add, but padding is applied through a modifier instead of a
        // contentPadding parameter.
        composable<CategoryRoutes.AddGroup>(
            enterTransition = { CategoryTransitions.enterBottomToTop(this) },
            exitTransition = { CategoryTransitions.exitTopToBottom(this) }
        ) { backStackEntry ->
            val viewModel: CategoryGroupAddViewModel = hiltViewModel()
            val state by viewModel.state.collectAsStateWithLifecycle()
            // The view model's eventFlow is handed over as the snackbar message source.
            val snackbarMessage = viewModel.eventFlow
            val onAction = viewModel::onAction

            CategoryTabs(
                state = state,
                snackbarMessage = snackbarMessage,
                onAction = onAction,
                navController = appState.navController,
                snackbarHostState = appState.scaffoldState.snackbarHostState,
                modifier = Modifier
                    .padding(contentPadding)
            )
        }
        // String route with two string arguments that are parsed from the path of whoever
        // navigates here.
        composable(
            route = CategoryRoutes.Info.route,
            arguments = listOf(
                navArgument("categoryType") { type = NavType.StringType },
                navArgument("categoryId") { type = NavType.StringType },
            ),
            enterTransition = {
                when (initialState.destination.route) {
                    // Coming from Main enters vertically, while returning from transaction detail
                    // or edit slides horizontally.
                    CategoryRoutes.Main.route -> CategoryTransitions.enterVertical(this)
                    CategoryDetails.Info.route -> CategoryTransitions.enterHorizontal(this)
                    CategoryDetails.Edit.route -> CategoryTransitions.enterHorizontal(this)
                    else -> EnterTransition.None
                }
            },
            exitTransition = {
                when (targetState.destination.route) {
                    // Mirrors the enter rule for the route being navigated to.
                    CategoryRoutes.Main.route -> CategoryTransitions.exitVertical(this)
                    CategoryDetails.Info.route -> CategoryTransitions.exitHorizontal(this)
                    CategoryDetails.Edit.route -> CategoryTransitions.exitHorizontal(this)
                    else -> ExitTransition.None
                }
            }
        ) {
            // Back pops the stack directly, unlike the Add screen, which uses navigateUp.
            CategoryInfoScreen(
                contentPadding = contentPadding,
                onNavigateBack = appState.navController::popBackStack,
                navController = appState.navController
            )
        }
        // Info's transitions compare against this route, so changing it changes how Info animates.
        composable(
            route = CategoryDetails.Info.route,
            arguments = listOf(
                navArgument("transactionType") { type = NavType.StringType },
                navArgument("transactionId") { type = NavType.StringType },
            ),
            enterTransition = { CategoryTransitions.enterHorizontal(this) },
            exitTransition = { CategoryTransitions.exitHorizontal(this) },
        ) {
            // hiltViewModel is scoped to this back stack entry, so popping the screen clears the
            // view model and its state.
            val viewModel: TransactionDetailViewModel = hiltViewModel()
            val transaction by viewModel.transaction.collectAsStateWithLifecycle()
            val balanceShown by viewModel.balanceShown.collectAsStateWithLifecycle()
            // After the screen reacts to a deletion, onDeletedShown calls resetDeleting to clear
            // this flag.
            val deleted by viewModel.deletingState.collectAsStateWithLifecycle()
            val photos by viewModel.photos.collectAsStateWithLifecycle()
            // onEditClick turns the edit route pattern into a concrete path by replacing each
            // placeholder, for example the transactionType placeholder with the type's enum name
            // and transactionId with the stored id.
            TransactionDetailScreen(
                contentPadding = contentPadding,
                transaction = transaction,
                balanceShown = balanceShown,
                deleted = deleted,
                onNavigateBack = appState.navController::popBackStack,
                onEditClick = {
                    appState.navController.navigate(
                        CategoryDetails.Edit.route
                            .replace("{transactionType}", viewModel.transactionType.name)
                            .replace("{transactionId}", viewModel.transactionId)
                    )
                },
                onDeleteConfirm = viewModel::deleteTransaction,
                onToggleBalance = viewModel::toggleBalanceShown,
                onDeletedShown = viewModel::resetDeleting,
                photos = photos,
                onPhotoClick = viewModel::savePhoto,
                onPhotoDelete = viewModel::deletePhoto,
            )
        }
        // Declares the same argument names as the detail route, so the placeholders filled there
        // resolve here.
        composable(
            route = CategoryDetails.Edit.route,
            arguments = listOf(
                navArgument("transactionType") { type = NavType.StringType },
                navArgument("transactionId") { type = NavType.StringType },
            ),
            enterTransition = { CategoryTransitions.enterHorizontal(this) },
            exitTransition = { CategoryTransitions.exitHorizontal(this) },
        ) {
            // The view model is created inline and scoped to this entry; adding a category from
            // here pushes the Add destination on top.
            TransactionInsertScreen(
                viewModel = hiltViewModel(),
                onBack = appState.navController::popBackStack,
                goToAddCategory = { appState.navController.navigate(CategoryRoutes.Add.buildRoute()) },
            )
        }
    }
}
