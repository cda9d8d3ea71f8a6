/*
 * Registers a nested workspace navigation graph under the "workspace" route, starting on the main
 * screen. The main screen gets a callback that navigates the app's NavController to any route
 * string it is given. The add screen matches the AddWorkspace pattern and takes an optional string
 * workspaceId. It also receives a callback that pops the back stack and the app scaffold's
 * snackbar host.
 */
package workspace.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument
import app.common.AppState
import app.navigation.defaultEnterTransition
import app.navigation.defaultExitTransition
import app.workspace.WorkspaceMainScreen
import workspace.add.WorkspaceAddScreen

fun NavGraphBuilder.workspaceGraph(
    appState: AppState,
    contentPadding: PaddingValues,
) {
    navigation(
        startDestination = Route.Main.route,
        route = Route.Root.route,
    ){
        composable(route = Route.Main.route) {
            // Keying remember on appState keeps the same callback instance across recompositions,
            // and a new one is made only when appState changes.
            val lambda = remember(appState) {
                { route: String ->
                    appState.navController.navigate(route)
                }
            }
            WorkspaceMainScreen(
                onNavigate = lambda,
                appBarPadding = contentPadding,
            )
        }
        composable(
            route = Route.AddWorkspace.route,
            arguments = listOf(
                navArgument(name = "workspaceId") {
                    type = NavType.StringType
                    // nullable lets the query argument be left out, so navigating without a
                    // workspaceId still matches this destination and the argument is null.
                    nullable = true

                }
            ),
            enterTransition = {
                defaultEnterTransition()
            },
            exitTransition = {
                defaultExitTransition()
            },

        ) {
            // The add screen gets the scaffold-level snackbar host, so its messages appear in the
            // app's shared scaffold.
            val screenState = appState.scaffoldState.snackbarHostState
            val lambda: () -> Unit = remember(appState) {
                { appState.navController.popBackStack() }
            }
            WorkspaceAddScreen(
                contentPadding = contentPadding,
                onNavigateBack = lambda,
                snackbarHostState = screenState,
            )
        }
    }
}
