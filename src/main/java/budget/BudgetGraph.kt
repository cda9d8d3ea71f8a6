/*
 * Adds the budget screens to the navigation graph: the list, the add or edit form, and a budget's
 * detail. Each screen gets the shared content padding and a Hilt view model scoped to its back
 * stack entry. Moves between screens go through the app's NavController.
 */
package budget

import androidx.compose.foundation.layout.PaddingValues
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.common.AppState
import com.velreto.valdato.budget.presentation.screen.add.BudgetAddScreen
import com.velreto.valdato.budget.presentation.screen.info.BudgetScreen
import com.velreto.valdato.budget.presentation.screen.main.BudgetMainScreen

fun NavGraphBuilder.budgetGraph(appState: AppState, contentPadding: PaddingValues) {
    val navController = appState.navController
    // From the list, adding opens an empty form, and tapping a budget opens its detail by id.
    composable(BudgetRoute.Main.route) {
        BudgetMainScreen(
            contentPadding = contentPadding,
            onAdd = { navController.navigate(BudgetRoute.Add.route()) },
            onClickBudget = { navController.navigate(BudgetRoute.Detail.route(it.id)) },
            viewModel = hiltViewModel(),
        )
    }
    // budgetId is optional and null by default, so the bare budget_add route opens an empty form.
    // When an id is given, the view model can read it from its saved state.
    composable(
        route = BudgetRoute.Add.route,
        arguments = listOf(navArgument("budgetId") { type = NavType.StringType; nullable = true; defaultValue = null }),
    ) {
        // Back pops the form and returns to whichever screen opened it.
        BudgetAddScreen(
            contentPadding = contentPadding,
            snackbarHostState = appState.scaffoldState.snackbarHostState,
            onNavigateBack = { navController.popBackStack() },
            viewModel = hiltViewModel(),
        )
    }
    // The budget-result notification opens this route by its deep link
    composable(
        route = BudgetRoute.Detail.route,
        arguments = listOf(navArgument("budget_id") { type = NavType.StringType }),
        deepLinks = listOf(navDeepLink { uriPattern = BudgetRoute.Detail.route }),
    ) { entry ->
        BudgetScreen(
            contentPadding = contentPadding,
            onEdit = { navController.navigate(BudgetRoute.Add.route(entry.arguments?.getString("budget_id"))) },
            viewModel = hiltViewModel(),
        )
    }
}
