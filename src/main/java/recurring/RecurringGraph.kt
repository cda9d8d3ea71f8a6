/*
 * Registers the three recurring-transaction destinations on a navigation graph; all three share
 * the app state's NavController and the given content padding. The list screen leads to the add
 * form or to one transaction's info screen, and the add form pops back when it is done.
 */
package recurring

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.common.AppState
import com.velreto.valdato.recurring_transactions.domain.RecurringTransactionType
import com.velreto.valdato.recurring_transactions.presentation.screen.add.RecurringAddScreen
import com.velreto.valdato.recurring_transactions.presentation.screen.info.RecurringTransactionInfoScreen
import com.velreto.valdato.recurring_transactions.presentation.screen.info.RecurringTransactionInfoViewModel
import com.velreto.valdato.recurring_transactions.presentation.screen.main.RecurringMainScreen

fun NavGraphBuilder.recurringGraph(appState: AppState, contentPadding: PaddingValues) {
    val navController = appState.navController
    // A click builds the info route from the clicked transaction's derived type and its id, giving
    // a path of the form recurring_info/<type name>/<id>.
    composable(RecurringRoute.Main.route) {
        RecurringMainScreen(
            contentPadding = contentPadding,
            onAdd = { navController.navigate(RecurringRoute.Add.route) },
            onClickTransaction = { navController.navigate(RecurringRoute.Info.route(RecurringTransactionType.fromRecurringTransaction(it), it.id)) },
            viewModel = hiltViewModel(),
        )
    }
    composable(RecurringRoute.Add.route) {
        RecurringAddScreen(
            contentPadding = contentPadding,
            snackbarHostState = appState.scaffoldState.snackbarHostState,
            onNavigateBack = { navController.popBackStack() },
            viewModel = hiltViewModel(),
        )
    }
    // This registers the pattern with the {type} and {id} placeholders, so it matches every route
    // that RecurringRoute.Info.route builds.
    composable(RecurringRoute.Info.route) {
        val viewModel: RecurringTransactionInfoViewModel = hiltViewModel()
        // collectAsState redraws the info screen on each state emission, and the screen's events
        // go back through onEvent.
        val state by viewModel.state.collectAsState()
        RecurringTransactionInfoScreen(contentPadding, navController, viewModel::onEvent, state)
    }
}
