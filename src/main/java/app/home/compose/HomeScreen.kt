/*
 * Draws the home dashboard from the view model's flows and sends every edit back through it. The
 * widgets shown with data (widgetsUi) and the stored widget list (widgets) are two separate lists.
 * Removing or moving a shown widget finds its stored entry through isOf, then writes a changed
 * copy with updateWidgets. Budget and chart widgets match by id, and every other kind matches by
 * type alone. Three settings sheets sit over the list in the same Box and open through flags set
 * from the widget cards, while one-off events in uiState (a model to fix, a snackbar message) are
 * handled in LaunchedEffects.
 */
package app.home.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.Card
import app.notifications.InternalNotification
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.home.charts.BarChartWidgetHome
import app.home.charts.PieChartWidgetHome
import app.chart.navigation.ChartRoute
import app.navigation.NavRoute
import app.theme.spacing
import app.widgets.ModelsWidgetHome
import com.velreto.valdato.model_transaction.presentation.ModelTransactionType
import app.wallet.navigation.WalletScreen
import app.wallets.ui.WalletsWidgetHome
import app.wallets.ui.WalletsWidgetSettings
import budget.BudgetRoute
import com.velreto.valdato.R
import com.velreto.valdato.home.domain.model.HomeWidget
import dashboard.widget.WidgetUi
import diary.DiaryRoute
import home.shortcuts.widget.ShortcutsWidgetHome
import home.widget.budgets.BudgetWidgetHome
import settings.ModelsWidgetSettings
import settings2.ShortcutsWidgetSettings
import transactions.TransactionsWidgetHome

/**
 * The home dashboard, the bottom bar's first tab: the selected workspace's widgets in their order, each with what it
 * shows, to set up, take off or (after the edit button) move up and down; the add button opens the widgets to add.
 * [navigate] opens a route (a route string or a route object).
 */
@Composable
fun HomeScreen(
    openDrawer: () -> Unit,
    navigate: (Any) -> Unit,
    goToAddWidget: () -> Unit,
    snackbarHostState: SnackbarHostState,
    viewModel: HomeWidgetsViewModel,
) {
    // widgetsUi drives what is drawn, while widgets is the stored order and content; both are read
    // because reorders and removals are written as a new widgets list.
    val widgetsUi by viewModel.widgetsWithData.collectAsStateWithLifecycle()
    val widgets by viewModel.widgets.collectAsStateWithLifecycle()
    val wallets by viewModel.wallets.collectAsStateWithLifecycle()
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // rememberSaveable keeps the edit mode and the three sheet flags across configuration changes;
    // these flags are local UI state and are never passed to the view model.
    var editOrder by rememberSaveable { mutableStateOf(false) }
    var shortcutsSettingsVisible by rememberSaveable { mutableStateOf(false) }
    var walletsSettingsVisible by rememberSaveable { mutableStateOf(false) }
    var modelsSettingsVisible by rememberSaveable { mutableStateOf(false) }
    val models by viewModel.models.collectAsStateWithLifecycle()
    // The context is read here because the snackbar effect runs outside composition and needs it
    // to resolve the message text.
    val context = LocalContext.current

    // A model that can't make a transaction (no categories, no wallet or no exchange rate) opens in its editor
    LaunchedEffect(uiState.modelWithError) {
        // Keyed on the model, so the effect runs again only when a different value arrives; a null
        // value does nothing, and clearUiState is called before navigating.
        uiState.modelWithError?.let { model ->
            viewModel.clearUiState()
            navigate(NavRoute.ModelAddRoute.buildRoute(ModelTransactionType.fromModel(model), model.id))
        }
    }

    // A new message restarts the effect and cancels the wait on the previous snackbar;
    // showSnackbar suspends until the snackbar is dismissed.
    LaunchedEffect(uiState.snackBarMessage) {
        uiState.snackBarMessage?.let { message ->
            viewModel.clearSelection()
            snackbarHostState.showSnackbar(message.asString(context))
        }
    }

    // Budget and chart widgets are removed through their own view model calls by id. Every other
    // kind is removed by writing the stored list without the entries isOf matches, and since those
    // kinds match by type, every stored entry of that type goes.
    val remove: (WidgetUi) -> Unit = { widgetUi ->
        when (widgetUi) {
            is WidgetUi.BudgetUiWidget -> viewModel.removeBudgetWidget(widgetUi.id)
            is WidgetUi.BarChartWidgetUi -> viewModel.removeChartWidget(widgetUi.chartId)
            is WidgetUi.PieChartWidgetUi -> viewModel.removeChartWidget(widgetUi.chartId)
            else -> viewModel.updateWidgets(widgets.filterNot { widgetUi.isOf(it) })
        }
    }

    // The settings sheets come after the Column inside the same Box, so they are drawn above the
    // list when visible.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The title falls back to the home string while currentWorkspace is null.
            TopAppBar(
                modifier = Modifier.statusBarsPadding(),
                title = { Text(text = uiState.currentWorkspace?.name ?: stringResource(R.string.home)) },
                navigationIcon = {
                    IconButton(onClick = openDrawer) {
                        Icon(imageVector = Icons.Default.Menu, contentDescription = stringResource(R.string.open_menu))
                    }
                },
                actions = {
                    IconButton(onClick = { editOrder = !editOrder }) {
                        // The same button toggles edit mode, and its icon shows Done while the
                        // move arrows are visible.
                        Icon(
                            imageVector = if (editOrder) Icons.Default.Done else Icons.Default.Edit,
                            contentDescription = stringResource(R.string.cd_edit_widgets),
                        )
                    }
                    IconButton(onClick = goToAddWidget) {
                        Icon(imageVector = Icons.Default.Add, contentDescription = stringResource(R.string.home_add_widget_title))
                    }
                },
            )
            // Shown only while the state carries a workspace error, between the bar and the list.
            uiState.workspaceErrorMessage?.let { message ->
                Text(
                    text = message.asString(),
                    modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.medium),
                    textAlign = TextAlign.Center,
                )
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(MaterialTheme.spacing.medium),
                verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
            ) {
                // Notifications come before the widgets; their keys start with notification_ and
                // add the kind and the id, which keeps them apart from the keys built by key().
                items(uiState.internalNotifications, key = { "notification_${it.kind}_${it.id}" }) { notification ->
                    InternalNotificationCard(notification, onDismiss = { viewModel.handleNotification(notification) })
                }
                // Keys from key() let the list follow each widget while the order changes; index
                // is used by the move buttons to reach the neighbour in widgetsUi.
                itemsIndexed(widgetsUi, key = { _, widgetUi -> widgetUi.key() }) { index, widgetUi ->
                    Column {
                        if (editOrder) {
                            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                // Enabled only from the second item on, so index - 1 is a valid
                                // neighbour; the swap is made on the stored list and written back.
                                IconButton(
                                    onClick = { viewModel.updateWidgets(widgets.swapped(widgetUi, widgetsUi[index - 1])) },
                                    enabled = index > 0,
                                ) {
                                    Icon(Icons.Default.KeyboardArrowUp, stringResource(R.string.home_move_widget_up))
                                }
                                // Enabled only up to the one before last, so index + 1 stays
                                // inside widgetsUi.
                                IconButton(
                                    onClick = { viewModel.updateWidgets(widgets.swapped(widgetUi, widgetsUi[index + 1])) },
                                    enabled = index < widgetsUi.lastIndex,
                                ) {
                                    Icon(Icons.Default.KeyboardArrowDown, stringResource(R.string.home_move_widget_down))
                                }
                            }
                        }
                        // Each card gets one remove callback and three settings openers;
                        // HomeWidgetItem picks the ones its widget kind uses.
                        HomeWidgetItem(
                            widgetUi = widgetUi,
                            onClickRemove = { remove(widgetUi) },
                            navigate = navigate,
                            onClickShortcutsSettings = { shortcutsSettingsVisible = true },
                            onClickWalletsSettings = { walletsSettingsVisible = true },
                            onClickModelsSettings = { modelsSettingsVisible = true },
                            onClickModel = viewModel::handleModel,
                        )
                    }
                }
            }
        }
        // Each sheet is always composed and shown through its visible flag; a positive click
        // clears the flag and then hands the selection to the view model.
        ShortcutsWidgetSettings(
            onClickDismiss = { shortcutsSettingsVisible = false },
            onPositiveButtonClick = { selected ->
                shortcutsSettingsVisible = false
                viewModel.updateShortcuts(selected)
            },
            visible = shortcutsSettingsVisible,
            selectedShortcutsStart = viewModel.shortcutsUi,
        )
        // The preselected wallet ids come from the first stored HomeWidgetEmptyItem, the entry
        // isOf pairs with the wallets widget, or are empty when there is no such entry or its
        // value is null.
        WalletsWidgetSettings(
            visible = walletsSettingsVisible,
            wallets = wallets,
            selectedIds = widgets.filterIsInstance<HomeWidget.HomeWidgetEmptyItem>().firstOrNull()?.value?.map { it.id }.orEmpty(),
            onClickDismiss = { walletsSettingsVisible = false },
            onPositiveButtonClick = { selected ->
                walletsSettingsVisible = false
                viewModel.updateWallets(selected)
            },
        )
        // goToScreen closes the sheet before navigating to the route it is given.
        ModelsWidgetSettings(
            models = models,
            selectedModelsStart = viewModel.widgetModels,
            onClickDismiss = { modelsSettingsVisible = false },
            goToScreen = { modelsSettingsVisible = false; navigate(it.route) },
            onPositiveButtonClick = { selected ->
                modelsSettingsVisible = false
                viewModel.updateModels(selected)
            },
            visible = modelsSettingsVisible,
        )
    }
}

/**
 * Picks the card for each kind of shown widget and turns its clicks into routes: budget detail,
 * wallet editor, diary, chart info, or the model editor on a double click. A single click on a
 * model goes to onClickModel, which HomeScreen wires to handleModel.
 */
@Composable
private fun HomeWidgetItem(
    widgetUi: WidgetUi,
    onClickRemove: () -> Unit,
    navigate: (Any) -> Unit,
    onClickShortcutsSettings: () -> Unit,
    onClickWalletsSettings: () -> Unit,
    onClickModelsSettings: () -> Unit,
    onClickModel: (app.model.ModelError) -> Unit,
) {
    when (widgetUi) {
        is WidgetUi.BudgetUiWidget -> BudgetWidgetHome(
            onClickRemove = onClickRemove,
            onClickBudget = { navigate(BudgetRoute.Detail.route(it)) },
            budgetWidget = widgetUi,
        )
        is WidgetUi.WalletsWidgetUi -> WalletsWidgetHome(
            onClickRemove = onClickRemove,
            onClickSettings = onClickWalletsSettings,
            onClickWallet = { navigate(WalletScreen.AddEdit.route(it.wallet.id)) },
            wallets = widgetUi.walletsWithBalance,
        )
        is WidgetUi.TransactionsWidgetUi -> TransactionsWidgetHome(
            onClickRemove = onClickRemove,
            onClick = { navigate(DiaryRoute.Main.route) },
            dateWithTransactionUis = widgetUi.transactions,
        )
        is WidgetUi.ShortcutsWidgetUi -> ShortcutsWidgetHome(
            onClickRemove = onClickRemove,
            onClickSettings = onClickShortcutsSettings,
            onClickShortcut = navigate,
            shortcuts = widgetUi.shortcuts,
        )
        is WidgetUi.ModelsWidgetUi -> ModelsWidgetHome(
            models = widgetUi.models,
            onClickRemove = onClickRemove,
            onClickSettings = onClickModelsSettings,
            onClickOnModel = onClickModel,
            onDoubleClickOnModel = { navigate(NavRoute.ModelAddRoute.buildRoute(ModelTransactionType.fromModel(it), it.id)) },
        )
        is WidgetUi.BarChartWidgetUi -> BarChartWidgetHome(
            onClickRemove = onClickRemove,
            onClickChart = { navigate(ChartRoute.BarChartInfoRoute.buildRoute(it)) },
            barChart = widgetUi,
        )
        is WidgetUi.PieChartWidgetUi -> PieChartWidgetHome(
            onClickRemove = onClickRemove,
            onClickChart = { navigate(ChartRoute.PieChartInfoRoute.buildRoute(it)) },
            pieChart = widgetUi,
        )
    }
}

/** Whether this shown widget is [widget] of the dashboard. */
private fun WidgetUi.isOf(widget: HomeWidget): Boolean = when (this) {
    is WidgetUi.BudgetUiWidget -> widget is HomeWidget.BudgetWidgetItem && widget.budget.id == id
    is WidgetUi.WalletsWidgetUi -> widget is HomeWidget.HomeWidgetEmptyItem
    is WidgetUi.TransactionsWidgetUi -> widget is HomeWidget.HomeWidgetFlowItem
    is WidgetUi.ModelsWidgetUi -> widget is HomeWidget.HomeWidgetValueItem
    is WidgetUi.ShortcutsWidgetUi -> widget is HomeWidget.HomeWidgetListItem
    is WidgetUi.BarChartWidgetUi -> widget is HomeWidget.BarChartWidgetItem && widget.chart.id == chartId
    is WidgetUi.PieChartWidgetUi -> widget is HomeWidget.PieChartWidgetDisplay && widget.chart.id == chartId
}

/**
 * Budgets and charts are keyed by their ids; every other kind is keyed by its class name, so each
 * item of such a kind gives the same key.
 */
private fun WidgetUi.key(): String = when (this) {
    is WidgetUi.BudgetUiWidget -> "budget_$id"
    is WidgetUi.BarChartWidgetUi -> "chart_$chartId"
    is WidgetUi.PieChartWidgetUi -> "chart_$chartId"
    else -> this::class.java.simpleName
}

/** The widgets with the ones shown as [first] and [second] swapped. */
private fun List<HomeWidget>.swapped(first: WidgetUi, second: WidgetUi): List<HomeWidget> {
    // Each shown widget is looked up in the stored list; for kinds matched by type, the first
    // entry of that type is used.
    val i = indexOfFirst { first.isOf(it) }
    val j = indexOfFirst { second.isOf(it) }
    // If either widget has no stored entry, the list is returned unchanged, and updateWidgets
    // receives the same list.
    if (i < 0 || j < 0) return this
    // Works on a copy, e.g. stored [A, B, C] with i = 0 and j = 2 gives [C, B, A].
    return toMutableList().also { list ->
        list[i] = this[j]
        list[j] = this[i]
    }
}

/** A kept notification of a scheduled transaction, shown above the widgets until it is dismissed. */
@Composable
private fun InternalNotificationCard(notification: InternalNotification, onDismiss: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(MaterialTheme.spacing.medium), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = notification.title, style = MaterialTheme.typography.subtitle1)
                Text(text = notification.message, style = MaterialTheme.typography.body2)
            }
            IconButton(onClick = onDismiss) {
                Icon(imageVector = Icons.Default.Close, contentDescription = stringResource(R.string.dismiss))
            }
        }
    }
}
