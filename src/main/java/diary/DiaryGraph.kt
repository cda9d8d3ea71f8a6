/*
 * Registers the diary's two destinations. The main screen routes a tapped entry by its kind: a
 * transfer opens the transfer detail with its id, another transaction opens the category details
 * with its type label and id put into the route's placeholders, and an opening balance does
 * nothing. The transfer detail reads its view model's flows as Compose state and passes the view
 * model's methods straight to the screen as callbacks.
 */
package diary

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.budget.diary.DiaryScreen
import app.common.AppState
import app.transfer.TransferDetailViewModel
import app.ui.transactions.OpeningBalanceUi
import app.ui.transactions.TransactionUi
import app.ui.transactions.TransferUi
import com.velreto.valdato.recurring_transactions.domain.RecurringTransactionType
import com.velreto.valdato.transaction.TransactionType
import navigation.CategoryDetails
import recurring.RecurringRoute
import transfer.TransferDetailScreen

fun NavGraphBuilder.diaryGraph(appState: AppState, contentPadding: PaddingValues) {
    val navController = appState.navController
    composable(DiaryRoute.Main.route) {
        DiaryScreen(
            contentPadding = contentPadding,
            viewModel = hiltViewModel(),
            onTransactionClick = { transaction ->
                when (transaction) {
                    is TransferUi -> navController.navigate(DiaryRoute.TransferInfo.route(transaction.id))
                    is TransactionUi -> navController.navigate(
                        CategoryDetails.Info.route
                            .replace("{transactionType}", transaction.typeLabel)
                            .replace("{transactionId}", transaction.id)
                    )
                    is OpeningBalanceUi -> Unit
                }
            },
            onScheduledTransactionClick = { scheduled ->
                scheduled.recurringTransaction?.let {
                    // Only a scheduled entry that carries a recurring transaction navigates; one
                    // without it does nothing.
                    navController.navigate(RecurringRoute.Info.route(RecurringTransactionType.fromRecurringTransaction(it), it.id))
                }
            },
        )
    }
    // The argument name must match the {transferId} placeholder of DiaryRoute.TransferInfo.route,
    // or the value is not handed to this destination.
    composable(
        route = DiaryRoute.TransferInfo.route,
        arguments = listOf(navArgument("transferId") { type = NavType.StringType }),
    ) {
        // hiltViewModel scopes the view model to this back stack entry, so it lives as long as the
        // destination does.
        val viewModel: TransferDetailViewModel = hiltViewModel()
        val transfer by viewModel.transferState.collectAsState()
        val balanceShown by viewModel.balanceShownState.collectAsState()
        // deleteAllPhotos deletes the transfer with its photos and then raises balanceShownFlow: it is the "deleted" flag
        val deleted by viewModel.balanceShownFlow.collectAsState()
        // Edit fills the shared edit route with the Transfer type name and the view model's
        // transferId; onDeletedShown is wired to hideBalance.
        TransferDetailScreen(
            contentPadding = contentPadding,
            transfer = transfer,
            balanceShown = balanceShown,
            deleted = deleted,
            onNavigateBack = { navController.popBackStack() },
            onEditClick = {
                navController.navigate(
                    CategoryDetails.Edit.route
                        .replace("{transactionType}", TransactionType.Transfer.name)
                        .replace("{transactionId}", viewModel.transferId)
                )
            },
            onDeleteConfirm = viewModel::deleteAllPhotos,
            onToggleBalance = viewModel::toggleBalanceShown,
            onDeletedShown = viewModel::hideBalance,
        )
    }
}
