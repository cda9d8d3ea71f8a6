/*
 * Every change runs in a Realm write on the widgets of the selected workspace, which
 * selectedHomeWidgets finds or creates. The single widgets (shortcuts, wallets, models,
 * transactions) are one field each and are replaced whole, while budget and chart widgets are
 * lists with one entry per budget or chart. New widgets get nextPosition, one past the highest
 * position in use, and updateWidgets rewrites all positions from the list order it is given.
 */
package home.setup

import android.content.Context
import app.common.AppHolder
import app.common.EntityId
import app.common.create
import app.home.mapper.toWidgetItems
import app.model.ModelError
import app.model.ModelExpense
import app.model.ModelIncome
import com.velreto.valdato.budget.data.local.db.model.Budget
import com.velreto.valdato.chart.data.db.realm.model.Chart
import com.velreto.valdato.home.data.model.BudgetWidget
import com.velreto.valdato.home.data.model.ChartsWidget
import com.velreto.valdato.home.data.model.HomeWidgetsDb
import com.velreto.valdato.home.data.model.ModelsWidget
import com.velreto.valdato.home.data.model.ShortcutsWidget
import com.velreto.valdato.home.data.model.TransactionsWidget
import com.velreto.valdato.home.data.model.WalletsWidget
import com.velreto.valdato.home.domain.model.HomeWidget
import com.velreto.valdato.home.domain.model.ShortcutsForWidget
import com.velreto.valdato.model_transaction.data.local.db.model.ModelExpenseDb
import com.velreto.valdato.model_transaction.data.local.db.model.ModelIncomeDb
import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmUUID
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import usecase.observeSelectedWorkspaceId

/**
 * The home dashboard's widgets of the selected workspace, kept in its [HomeWidgetsDb]: which widgets it shows, what
 * each shows (wallets, budget, chart, models, shortcuts) and their order ([HomeWidget.position]).
 */
class HomeWidgetsRepository(private val realm: Realm, private val context: Context) {

    /**
     * flatMapLatest drops the previous workspace's query when the selection changes, so only the
     * current workspace's widgets are emitted. A workspace id with no match gives an empty list.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeHomeWidgets(): Flow<List<HomeWidget>> =
        realm.observeSelectedWorkspaceId()
            .flatMapLatest { workspaceId ->
                // Results (not a single object's) notifications: they report the changes inside the linked widgets
                realm.query<Workspace>("_id == $0", EntityId.create(workspaceId)).asFlow()
            }
            .map { change -> change.list.firstOrNull()?.homeWidgets?.toWidgetItems(context).orEmpty() }

    suspend fun setShortcuts(shortcuts: List<ShortcutsForWidget>) {
        realm.write {
            // Without a workspace the write does nothing, as in the other writers.
            val homeWidgets = selectedHomeWidgets() ?: return@write
            homeWidgets.shortcutsWidget = ShortcutsWidget().apply {
                // Names are joined by commas in list order: Budgets and Diary give
                // "Budgets,Diary". An empty list still stores a widget holding an empty string.
                this.shortcuts = shortcuts.joinToString(",") { it.name }
                // Read before the new widget replaces the old one, so an existing shortcuts widget
                // keeps its place and only a first one goes to the end.
                position = homeWidgets.shortcutsWidget?.position ?: homeWidgets.nextPosition()
            }
        }
    }

    /** Adds the widget of the budget [budgetId] at the end. */
    suspend fun saveBudget(budgetId: String) {
        realm.write {
            val homeWidgets = selectedHomeWidgets() ?: return@write
            val budget = query<Budget>("_id == $0", RealmUUID.from(budgetId)).first().find() ?: return@write
            // A budget that already has a widget is not added twice, and an unknown budget id does
            // nothing.
            if (homeWidgets.budgetsWidget.any { it.budget?.id == budget.id }) return@write
            homeWidgets.budgetsWidget.add(BudgetWidget().apply {
                this.budget = budget
                position = homeWidgets.nextPosition()
            })
        }
    }

    /** Adds the widget of the chart [chartId] at the end. */
    suspend fun saveChart(chartId: String) {
        realm.write {
            val homeWidgets = selectedHomeWidgets() ?: return@write
            val chart = query<Chart>("_id == $0", RealmUUID.from(chartId)).first().find() ?: return@write
            // Same duplicate check as saveBudget, on the chart's id.
            if (homeWidgets.chartsWidgets.any { it.chart?.id == chart.id }) return@write
            homeWidgets.chartsWidgets.add(ChartsWidget().apply {
                this.chart = chart
                position = homeWidgets.nextPosition()
            })
        }
    }

    /** The models widget shows [models]; it is added at the end when it is not there yet. */
    suspend fun saveModels(models: List<ModelError>) {
        realm.write {
            val homeWidgets = selectedHomeWidgets() ?: return@write
            homeWidgets.modelsWidget = ModelsWidget().apply {
                // Only ModelExpense and ModelIncome entries are used, and ids with no stored model
                // are dropped. Both lists are rebuilt from scratch, so models left out are removed
                // from the widget.
                expenseModels = models.filterIsInstance<ModelExpense>().mapNotNull {
                    query<ModelExpenseDb>("_id == $0", RealmUUID.from(it.id)).first().find()
                }.toRealmList()
                incomeModels = models.filterIsInstance<ModelIncome>().mapNotNull {
                    query<ModelIncomeDb>("_id == $0", RealmUUID.from(it.id)).first().find()
                }.toRealmList()
                position = homeWidgets.modelsWidget?.position ?: homeWidgets.nextPosition()
            }
        }
    }

    /**
     * Same as saving, since saveModels replaces the whole models widget.
     */
    suspend fun updateModels(models: List<ModelError>) = saveModels(models)

    /** Adds the latest transactions' widget at the end. */
    suspend fun loadTodayTransactions() {
        realm.write {
            val homeWidgets = selectedHomeWidgets() ?: return@write
            // There is at most one transactions widget; calling again leaves its position alone.
            if (homeWidgets.transactionsWidget != null) return@write
            homeWidgets.transactionsWidget = TransactionsWidget().apply { position = homeWidgets.nextPosition() }
        }
    }

    /** The wallets widget shows the wallets [walletIds]; it is added at the end when it is not there yet. */
    suspend fun saveWallets(walletIds: List<String>) {
        realm.write {
            val homeWidgets = selectedHomeWidgets() ?: return@write
            homeWidgets.walletsWidget = WalletsWidget().apply {
                // The IN query's order is not tied to walletIds, so the rows are sorted by each
                // id's index in walletIds: ids b, a give b then a. Unknown ids are dropped.
                wallets = query<Wallet>("_id IN $0", walletIds.map { EntityId.create(it) }).find()
                    .sortedBy { walletIds.indexOf(it.id.toHexString()) }.toRealmList()
                position = homeWidgets.walletsWidget?.position ?: homeWidgets.nextPosition()
            }
        }
    }

    suspend fun removeBudgetWidget(budgetId: String) {
        realm.write {
            // Matches by the budget's id string; with no widgets or no matching entry, nothing
            // changes.
            selectedHomeWidgets()?.budgetsWidget?.removeWhere { it.budget?.id?.toString() == budgetId }
        }
    }

    suspend fun removeChartWidget(chartId: String) {
        realm.write {
            selectedHomeWidgets()?.chartsWidgets?.removeWhere { it.chart?.id?.toString() == chartId }
        }
    }

    /**
     * Keeps the widgets [widgets] in their order: a widget not in the list is taken off the dashboard, the others
     * get their index as position.
     */
    suspend fun updateWidgets(widgets: List<HomeWidget>) {
        realm.write {
            val homeWidgets = selectedHomeWidgets() ?: return@write
            // Each single widget is matched by its item class: the first HomeWidgetListItem gives
            // the shortcuts position, HomeWidgetEmptyItem the wallets, HomeWidgetValueItem the
            // models and HomeWidgetFlowItem the transactions. A class missing from the list
            // removes that widget.
            val shortcuts = widgets.indexOfFirst { it is HomeWidget.HomeWidgetListItem }
            // When the list has the item but the stored field is null, ?. skips the assignment and
            // no widget is created.
            if (shortcuts < 0) homeWidgets.shortcutsWidget = null else homeWidgets.shortcutsWidget?.position = shortcuts
            val wallets = widgets.indexOfFirst { it is HomeWidget.HomeWidgetEmptyItem }
            if (wallets < 0) homeWidgets.walletsWidget = null else homeWidgets.walletsWidget?.position = wallets
            val models = widgets.indexOfFirst { it is HomeWidget.HomeWidgetValueItem }
            if (models < 0) homeWidgets.modelsWidget = null else homeWidgets.modelsWidget?.position = models
            val transactions = widgets.indexOfFirst { it is HomeWidget.HomeWidgetFlowItem }
            if (transactions < 0) homeWidgets.transactionsWidget = null
            else homeWidgets.transactionsWidget?.position = transactions
            // Positions are indexes in the whole list, so widgets of every kind share one order:
            // shortcuts, budget X, chart Y become 0, 1, 2. A budget widget with no matching item
            // is removed.
            homeWidgets.budgetsWidget.removeWhere { budgetWidget ->
                val index = widgets.indexOfFirst {
                    it is HomeWidget.BudgetWidgetItem && it.budget.id == budgetWidget.budget?.id?.toString()
                }
                if (index >= 0) budgetWidget.position = index
                index < 0
            }
            // A chart widget matches either a bar chart or a pie chart item with the same chart
            // id.
            homeWidgets.chartsWidgets.removeWhere { chartWidget ->
                val index = widgets.indexOfFirst {
                    (it is HomeWidget.BarChartWidgetItem && it.chart.id == chartWidget.chart?.id?.toString()) ||
                        (it is HomeWidget.PieChartWidgetDisplay && it.chart.id == chartWidget.chart?.id?.toString())
                }
                if (index >= 0) chartWidget.position = index
                index < 0
            }
        }
    }

    /** Takes every widget off the dashboard. */
    suspend fun resetHomeWidgets() {
        realm.write { selectedHomeWidgets()?.clear() }
    }

    /** Puts back the dashboard of a new workspace: only the default shortcuts. */
    suspend fun restoreDefaultWidgets() {
        realm.write { selectedHomeWidgets()?.clear() }
        // Runs as a second write after the clearing one. On the empty dashboard nextPosition gives
        // 0, so the shortcuts come first.
        setShortcuts(defaultShortcuts)
    }

    /**
     * Empties the dashboard in place instead of deleting HomeWidgetsDb, so the workspace keeps the
     * same widgets object.
     */
    private fun HomeWidgetsDb.clear() {
        shortcutsWidget = null
        walletsWidget = null
        modelsWidget = null
        transactionsWidget = null
        budgetsWidget.clear()
        chartsWidgets.clear()
    }

    /** The selected workspace's widgets, created when it has none yet. */
    private fun MutableRealm.selectedHomeWidgets(): HomeWidgetsDb? {
        // Falls back to the first workspace found when user settings have no workspace id or the
        // id matches no workspace; the result is null only when there are no workspaces at all.
        val workspaceId = query<UserSettings>().first().find()?.workspaceId
        val workspace = (workspaceId?.let { query<Workspace>("_id == $0", it).first().find() }
            ?: query<Workspace>().first().find()) ?: return null
        // A missing HomeWidgetsDb is created with the current user as owner and set on the
        // workspace. It is then read back from the workspace, so the caller edits the stored
        // object rather than the unmanaged one built here.
        return workspace.homeWidgets
            ?: HomeWidgetsDb().apply { ownerId = AppHolder.app.currentUser?.id }
                .also { workspace.homeWidgets = it }
                .let { workspace.homeWidgets }
    }

    /**
     * Removes the elements matching [predicate] by index (a list's removeAll moves the kept elements, which an
     * embedded object's list would copy).
     */
    private fun <T> RealmList<T>.removeWhere(predicate: (T) -> Boolean) {
        // Indices are collected first and removed from the highest down, so each removal leaves
        // the lower ones valid: matches at 1 and 3 remove 3, then 1.
        indices.filter { predicate(this[it]) }.asReversed().forEach { removeAt(it) }
    }

    /**
     * One past the highest position across all widgets, or 0 on an empty dashboard: shortcuts at 0
     * with budgets at 1 and 3 give 4. Gaps left by removals are not filled.
     */
    private fun HomeWidgetsDb.nextPosition(): Int =
        (listOfNotNull(
            shortcutsWidget?.position, walletsWidget?.position, modelsWidget?.position, transactionsWidget?.position,
        ) + budgetsWidget.map { it.position } + chartsWidgets.map { it.position }).maxOrNull()?.plus(1) ?: 0

    companion object {
        /** The shortcuts a new workspace's dashboard shows. */
        val defaultShortcuts = listOf(
            ShortcutsForWidget.Budgets,
            ShortcutsForWidget.Diary,
            ShortcutsForWidget.Charts,
            ShortcutsForWidget.Models,
            ShortcutsForWidget.RecurringTransactions,
        )
    }
}
