/*
 * Registers the wallets section as a nested navigation graph whose start destination is the wallet
 * list, with an add/edit form reached from it. The list opens the form either with no id or with
 * the tapped wallet's id, and it can also open the premium route. All navigation goes through
 * appState.navController, and both screens use the same outer contentPadding.
 */
package app.wallet.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument
import app.common.AppState
import app.navigation.defaultEnterTransition
import app.navigation.defaultExitTransition
import app.wallet.add.WalletAddScreen
import app.wallets.list.WalletsScreen
import premium.presentation.PremiumRoute

@OptIn(ExperimentalMaterialApi::class)
fun NavGraphBuilder.walletGraph(
    appState: AppState,
    contentPadding: PaddingValues,
) {
    navigation(
        startDestination = WalletScreen.Main.route,
        route = WalletScreen.Root.route,
    ) {
        composable(route = WalletScreen.Main.route) {
            // Tapping a wallet opens the form with that wallet's id, while the add action opens it
            // with no id.
            WalletsScreen(
                contentPadding = contentPadding,
                onAddWallet = { appState.navController.navigate(WalletScreen.AddEdit.route()) },
                onClickWallet = { appState.navController.navigate(WalletScreen.AddEdit.route(it.wallet.id)) },
                goToPremium = { appState.navController.navigate(PremiumRoute.route) },
            )
        }
        // walletId is a nullable string that defaults to null, so navigating here without an id
        // still matches this destination.
        composable(
            route = WalletScreen.AddEdit.route,
            arguments = listOf(
                navArgument(name = "walletId") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            ),
            enterTransition = { defaultEnterTransition() },
            exitTransition = { defaultExitTransition() },
        ) {
            // Going back pops the form off the back stack.
            WalletAddScreen(
                contentPadding = contentPadding,
                snackbarHostState = appState.scaffoldState.snackbarHostState,
                onNavigateBack = { appState.navController.popBackStack() },
            )
        }
    }
}
