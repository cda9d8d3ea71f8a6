/*
 * Compose root of the app: a Scaffold with the navigation drawer, a docked add button, a bottom
 * bar and a NavHost that starts at the home screen, with a tutorial layer drawn on top. The
 * scaffold state and nav controller come from AppStateHolder and are shared by the drawer, the bar
 * and every graph. Tab-like moves from the drawer, the bar and the home screen go through
 * navigateToTab, which skips unknown routes and keeps one copy of each tab. Other moves push a
 * route directly or pop the back stack.
 */
package com.velreto.valdato

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.navigation.Route
import app.navigation.modelGraph
import app.home.compose.HomeScreen
import app.home.widgets.HomeWidgetsAddScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import notifications2.NotificationsScreen
import notifications2.NotificationsViewModel
import premium.presentation.PremiumRoute
import premium.presentation.PremiumScreen
import drawermenu.components.PremiumBadge
import app.chart.navigation.chartsGraph
import app.common.AppHolder
import app.common.AppState
import app.common.AppStateHolder
import app.theme.spacing
import app.tutorial.TutorialLayer
import auth.navigation.AuthRoute
import auth.navigation.authGraph
import app.account.UserScreen
import app.user.ReadCustomUserDataUseCase
import app.contactform.ContactFormScreen
import app.settings.SettingsMainScreen
import app.settings.language.LanguageScreen
import info.InfoContent
import info.WebViewScreen
import navigation.Screen
import drawermenu.components.LoginSection
import drawermenu.components.SocialFooter
import drawermenu.components.UserSection
import home.HomeDestination
import kotlinx.coroutines.launch
import settings.SettingsDestination
import tutorial.TutorialState
import ui.navigation.category.categoryGraph
import app.wallet.navigation.walletGraph
import currencysettings.CurrencySettingsScreen
import androidx.hilt.navigation.compose.hiltViewModel
import com.velreto.valdato.transaction.presentation.screen.insert.TransactionInsertScreen
import navigation.CategoryRoutes
import drawermenu.components.NavDrawerMenuItem
import workspace.navigation.Route as WorkspaceRoute
import workspace.navigation.workspaceGraph
import recurring.recurringGraph
import budget.BudgetRoute
import budget.budgetGraph
import diary.diaryGraph
import stats.navigation.statsGraph
import tutorial.prefs.TutorialPreferences
import valdato.component.ValdaToBottomAppBar

/**
 * The app's frame: the drawer, the bottom bar and the NavHost that holds every screen in the build.
 */
@Composable
fun ValdaToApp(tutorialPreferences: TutorialPreferences) {
    // The scaffold state and nav controller are remembered and handed to AppStateHolder, so
    // drawer, snackbars and navigation share one instance across recompositions.
    val appState: AppState = AppStateHolder.rememberAppState(
        rememberScaffoldState(), rememberNavController(), currentComposer, 0, 0
    )
    val navController = appState.navController
    val scope = rememberCoroutineScope()
    // This stays false until the preferences flow emits, so the tutorial layer is hidden on the
    // first frames.
    val showTutorial by tutorialPreferences.showTutorialFlow.collectAsState(initial = false)
    // The TutorialState is remembered so it survives recomposition. Finishing it clears the stored
    // flag, which then hides the layer through showTutorialFlow.
    val tutorialState = remember {
        TutorialState(onFinished = { scope.launch { tutorialPreferences.setShowTutorial(false) } })
    }
    // Opening the drawer is a suspending animation, so it runs on the composition's coroutine
    // scope.
    val openDrawer: () -> Unit = { scope.launch { appState.scaffoldState.drawerState.open() } }
    // The drawer close is launched without waiting, so navigation starts while the drawer is still
    // animating shut.
    val navigateFromDrawer: (String) -> Unit = { route ->
        scope.launch { appState.scaffoldState.drawerState.close() }
        navController.navigateToTab(route)
    }

    Scaffold(
        scaffoldState = appState.scaffoldState,
        drawerContent = { DrawerContent(navigateFromDrawer) },
        floatingActionButton = {
            FloatingActionButton(onClick = { navController.navigate(TRANSACTION_INSERT) }) {
                Icon(imageVector = Icons.Default.Add, contentDescription = stringResource(id = R.string.add_expense))
            }
        },
        floatingActionButtonPosition = FabPosition.Center,
        isFloatingActionButtonDocked = true,
        bottomBar = {
            ValdaToBottomAppBar(
                visible = showTutorial,
                tutorialState = tutorialState,
                navController = navController,
                onClickItem = { route -> navController.navigateToTab(route) },
            )
        },
    ) { contentPadding ->
        NavHost(
            navController = navController,
            startDestination = HomeDestination.Home.route,
            modifier = Modifier.padding(contentPadding),
        ) {
            composable(HomeDestination.Home.route) {
                // A String route from home is handled as a tab; any other value is passed to
                // navController.navigate as it is.
                HomeScreen(
                    openDrawer = openDrawer,
                    navigate = { route ->
                        if (route is String) navController.navigateToTab(route) else navController.navigate(route)
                    },
                    goToAddWidget = { navController.navigate(HomeDestination.AddWidget.route) },
                    snackbarHostState = appState.scaffoldState.snackbarHostState,
                    viewModel = hiltViewModel(),
                )
            }
            // Adding a budget from here pushes the budget add screen on top of the widget picker.
            composable(HomeDestination.AddWidget.route) {
                HomeWidgetsAddScreen(
                    onBack = { navController.popBackStack() },
                    goToAddBudget = { navController.navigate(BudgetRoute.Add.route()) },
                    viewModel = hiltViewModel(),
                )
            }
            // Each graph builder registers its own destinations. They all get the shared app state
            // and an empty PaddingValues, because the NavHost already applies the scaffold
            // padding.
            categoryGraph(appState, PaddingValues())
            walletGraph(appState, PaddingValues())
            // Both arguments are optional strings that default to null, so this route can open
            // with neither a transaction type nor a model id.
            composable(
                Route.EditRoute.route,
                arguments = listOf(
                    navArgument("transactionType") { type = NavType.StringType; nullable = true; defaultValue = null },
                    navArgument("modelId") { type = NavType.StringType; nullable = true; defaultValue = null },
                ),
            ) {
                TransactionInsertScreen(
                    viewModel = hiltViewModel(),
                    onBack = { navController.popBackStack() },
                    goToAddCategory = { navController.navigate(CategoryRoutes.Add.buildRoute()) },
                )
            }
            composable(SettingsDestination.Currency.route) {
                CurrencySettingsScreen(contentPadding = PaddingValues(), onBack = { navController.popBackStack() })
            }
            workspaceGraph(appState, PaddingValues())
            recurringGraph(appState, PaddingValues())
            diaryGraph(appState, PaddingValues())
            statsGraph(appState, PaddingValues())
            budgetGraph(appState, PaddingValues())
            modelGraph(appState, PaddingValues())
            chartsGraph(appState, PaddingValues())
            authGraph(appState, PaddingValues())
            // Settings hands back a destination object, and only its route is used to navigate.
            composable(SettingsDestination.Settings.route) {
                SettingsMainScreen(PaddingValues(), goToScreen = { destination -> navController.navigate(destination.route) })
            }
            composable(SettingsDestination.Language.route) { LanguageScreen(PaddingValues()) }
            // The screen state is collected with lifecycle awareness, so collection pauses while
            // the screen is below the started state.
            composable(SettingsDestination.Notifications.route) {
                val viewModel: NotificationsViewModel = hiltViewModel()
                val state by viewModel.screenState.collectAsStateWithLifecycle()
                NotificationsScreen(PaddingValues(), viewModel::onEvent, state)
            }
            composable(PremiumRoute.route) { PremiumScreen(PaddingValues()) }
            composable(INFO) { InfoContent(goToScreen = { route -> navController.navigate(route) }, PaddingValues()) }
            // A missing url argument becomes an empty string rather than null.
            composable(Screen.WebPage.route) { entry ->
                WebViewScreen(PaddingValues(), url = entry.arguments?.getString("url").orEmpty())
            }
            composable(CONTACT_FORM) {
                ContactFormScreen(PaddingValues(), onNavigateBack = { navController.popBackStack() }, viewModel = hiltViewModel())
            }
            // The profile screen shows its messages in the scaffold's shared snackbar host, the
            // same one the home screen uses.
            composable(SettingsDestination.Profile.route) {
                UserScreen(
                    contentPaddingValues = PaddingValues(),
                    onGoBack = { navController.popBackStack() },
                    snackbarHostState = appState.scaffoldState.snackbarHostState,
                    viewModel = hiltViewModel(),
                )
            }
        }
    }
    // Placed after the Scaffold, the tutorial layer is drawn above the whole frame, bottom bar
    // included.
    TutorialLayer(state = tutorialState, isVisible = showTutorial)
}

/** The insert screen of a new transaction, which the bar's add button opens (Route.EditRoute with no model). */
private const val TRANSACTION_INSERT = "transaction_insert"

/** The info screen and the contact form, which the drawer opens. */
private const val INFO = "info"
private const val CONTACT_FORM = "contact_form"

/**
 * Drawer body. It shows the user section when someone is signed in and a login entry otherwise,
 * then the premium, workspace, contact and info items, with the social footer at the bottom. Every
 * item goes through the given callback, which also closes the drawer.
 */
@Composable
private fun DrawerContent(navigate: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .padding(MaterialTheme.spacing.medium)
    ) {
        val user = AppHolder.app.currentUser
        if (user != null) {
            // The custom user data is read once through remember and is not read again while this
            // section stays in composition.
            UserSection(onClick = { navigate(SettingsDestination.Profile.route) }, user = remember { ReadCustomUserDataUseCase()() })
        } else {
            LoginSection(onClick = { navigate(AuthRoute.Root.route) })
        }
        PremiumBadge(goToPremiumScreen = { navigate(PremiumRoute.route) })
        NavDrawerMenuItem(
            onClick = { navigate(WorkspaceRoute.Root.route) },
            iconRes = R.drawable.ic_workspace,
            title = stringResource(R.string.workspaces),
        )
        NavDrawerMenuItem(
            onClick = { navigate(CONTACT_FORM) },
            iconRes = R.drawable.ic_baseline_email_24,
            title = stringResource(R.string.writeToUs),
        )
        NavDrawerMenuItem(onClick = { navigate(INFO) }, iconRes = R.drawable.ic_info_white, title = stringResource(R.string.info))
        // The weighted spacer takes all the leftover height, which pushes the footer to the bottom
        // of the drawer.
        Spacer(modifier = Modifier.weight(1f))
        SocialFooter()
    }
}

/** Goes to a screen of the NavHost as a tab: one copy of it above the start. Screens not in the build yet are not. */
private fun NavHostController.navigateToTab(route: String) {
    // Routes with no node in the graph are ignored, so an item for an unregistered screen does
    // nothing instead of making navigate throw.
    if (graph.findNode(route) == null) return
    navigate(route) {
        // Popping to the start destination with saveState stops the back stack from growing and
        // saves the state of the tab being left. For example, Home → Stats → Budget leaves just
        // Home and Budget on the stack.
        popUpTo(graph.findStartDestination().id) { saveState = true }
        // launchSingleTop prevents a second copy when the tab is already on top, and restoreState
        // brings back state saved by an earlier popUpTo.
        launchSingleTop = true
        restoreState = true
    }
}
