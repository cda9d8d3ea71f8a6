/*
 * Shows a scrollable list of previewed widgets that can be added to the home dashboard, driven by
 * HomeWidgetsViewModel's flows. The shortcuts, wallets, transactions and models entries appear
 * only while their can-add state is true; the budget, bar chart and pie chart entries always
 * appear. Tapping an entry either calls a viewModel method directly or opens one of three pickers
 * layered over the list in the same Box: the budgets sheet, the shortcuts settings or a
 * full-screen chart list. Once the viewModel's loading flag turns true, the screen resets it and
 * navigates back.
 */
package app.home.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import app.chart.model.Chart2
import app.home.charts.BarChartWidgetAdd
import app.home.charts.PieChartWidgetAdd
import app.theme.spacing
import app.widgets.ModelsWidgetAdd
import valdato.component.DialogFullScreen
import valdato.component.TitleWithDivider
import app.wallets.ui.WalletsWidgetAdd
import com.velreto.valdato.R
import com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts.ShortcutsForWidgetUi
import home.shortcuts.widget.ShortcutsWidgetAdd
import home.widget.budgets.BudgetsWidgetAdd
import settings2.ShortcutsWidgetSettings
import transactions.TransactionsWidgetAdd
import widgets.budgets.settings.BudgetsWidgetSettings

/**
 * The widgets that can be added to the home dashboard, each previewed: the shortcuts, wallets, latest transactions
 * and models (each once), any budget's and any chart's widget. Adding one goes back to the dashboard.
 */
@Composable
fun HomeWidgetsAddScreen(
    onBack: () -> Unit,
    goToAddBudget: () -> Unit,
    viewModel: HomeWidgetsViewModel,
) {
    // This flag is what takes the screen back after a selection; see the LaunchedEffect below.
    val loading by viewModel.loading.collectAsStateWithLifecycle()
    // The can-add states are compared with == true below, so a null value hides its entry just as
    // false does.
    val canAddWallets by viewModel.walletsState.collectAsStateWithLifecycle()
    val canAddShortcuts by viewModel.shortcutsState.collectAsStateWithLifecycle()
    val canAddTransactions by viewModel.transactionsState.collectAsStateWithLifecycle()
    // These are titles of budgets that already have a widget. They are matched against budgets by
    // title to mark entries in the budgets picker.
    val budgetWidgetTitles by viewModel.budgetState.collectAsStateWithLifecycle()
    val canAddModels by viewModel.modelsState.collectAsStateWithLifecycle()
    val wallets by viewModel.walletsList.collectAsStateWithLifecycle()
    val models by viewModel.allModels.collectAsStateWithLifecycle()
    val barCharts by viewModel.chartWidgets.collectAsStateWithLifecycle()
    val pieCharts by viewModel.chartSummary.collectAsStateWithLifecycle()
    // The charts the picker dialog lists; a non-null value means the dialog is open. This uses
    // plain remember, so unlike the two rememberSaveable flags below it is lost on configuration
    // change.
    var chartsToPick by remember { mutableStateOf<List<Chart2>?>(null) }
    val budgets by viewModel.budgetsList.collectAsStateWithLifecycle()
    var budgetsVisible by rememberSaveable { mutableStateOf(false) }
    var shortcutsVisible by rememberSaveable { mutableStateOf(false) }
    // The previews are built once through remember and do not follow later changes in the
    // viewModel.
    val dummyWallets = remember { viewModel.getDummyWallets() }
    val dummyBudget = remember { viewModel.createBudgetPreview() }
    val dummyTransactions = remember { viewModel.createTransactionsPreview() }
    val dummyModels = remember { viewModel.getDummyModels() }
    val dummyBarChart = remember { viewModel.createChartPreview() }
    // The pie-chart preview comes from createModelsPreview.
    val dummyPieChart = remember { viewModel.createModelsPreview() }

    // Reruns on every change of loading but acts only when it became true: it first resets the
    // flag through stopLoading, then leaves the screen.
    LaunchedEffect(loading) {
        if (loading) {
            viewModel.stopLoading()
            onBack()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            TopAppBar(
                modifier = Modifier.statusBarsPadding(),
                title = { Text(text = stringResource(R.string.home_add_widget_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
            )
            // Each item has a stable key, so entries that appear or disappear with their can-add
            // state keep their identity in the list.
            LazyColumn(
                contentPadding = PaddingValues(MaterialTheme.spacing.medium),
                verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
            ) {
                if (canAddShortcuts == true) {
                    item(key = "shortcuts") { ShortcutsWidgetAdd(onClick = { shortcutsVisible = true }) }
                }
                if (canAddWallets == true) {
                    item(key = "wallets") {
                        // The card shows dummyWallets, but the click passes the real wallets list
                        // to selectWallets.
                        WalletsWidgetAdd(onClick = { viewModel.selectWallets(wallets) }, wallets = dummyWallets)
                    }
                }
                // The budget entry has no can-add check. It opens the budgets sheet rather than
                // adding a widget directly.
                item(key = "budget") { BudgetsWidgetAdd(onClick = { budgetsVisible = true }, dummyBudget = dummyBudget) }
                if (canAddTransactions == true) {
                    item(key = "transactions") {
                        TransactionsWidgetAdd(
                            onClick = { viewModel.loadTodayTransactions() },
                            dateWithTransactionUis = dummyTransactions,
                        )
                    }
                }
                if (canAddModels == true) {
                    // As with wallets, the preview uses dummyModels while the click passes the
                    // real models.
                    item(key = "models") { ModelsWidgetAdd(models = dummyModels, onClick = { viewModel.selectModels(models) }) }
                }
                item(key = "bar_chart") {
                    // Both chart entries open the same picker dialog. The bar chart fills it with
                    // chartWidgets and the pie chart with chartSummary, each read at click time.
                    BarChartWidgetAdd(onClick = { chartsToPick = barCharts }, dummyBarChartData = dummyBarChart)
                }
                item(key = "pie_chart") {
                    PieChartWidgetAdd(onClick = { chartsToPick = pieCharts }, dummyPieChartData = dummyPieChart)
                }
            }
        }
        // existentBudgetWidget holds the ids of budgets whose title is in budgetWidgetTitles, so
        // two budgets sharing a title are both marked. Choosing a budget hides the sheet before
        // selectBudget is called.
        BudgetsWidgetSettings(
            onClickDismiss = { budgetsVisible = false },
            onClickBudget = { budget ->
                budgetsVisible = false
                viewModel.selectBudget(budget)
            },
            goToAdd = goToAddBudget,
            isVisible = budgetsVisible,
            budgets = budgets,
            existentBudgetWidget = budgets.filter { it.title in budgetWidgetTitles }.map { it.id },
        )
        // The dialog always starts with every ShortcutsForWidgetUi entry selected. Confirming
        // closes it and passes the chosen shortcuts to selectShortcuts.
        ShortcutsWidgetSettings(
            onClickDismiss = { shortcutsVisible = false },
            onPositiveButtonClick = { selected ->
                shortcutsVisible = false
                viewModel.selectShortcuts(selected)
            },
            visible = shortcutsVisible,
            selectedShortcutsStart = ShortcutsForWidgetUi.entries,
        )
        // Visible while chartsToPick is non-null; tapping outside sets it back to null.
        DialogFullScreen(visible = chartsToPick != null, onClickOutside = { chartsToPick = null }) {
            Column(modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.medium)) {
                TitleWithDivider { Text(stringResource(R.string.charts)) }
                // orEmpty makes a null list render as no rows. A chart without a name is shown
                // under the generic charts label.
                chartsToPick.orEmpty().forEach { chart ->
                    Text(
                        text = chart.name ?: stringResource(R.string.charts),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The dialog is closed before selectChart runs.
                                chartsToPick = null
                                viewModel.selectChart(chart)
                            }
                            .padding(vertical = MaterialTheme.spacing.medium),
                    )
                }
            }
        }
    }
}
