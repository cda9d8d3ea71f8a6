/*
 * Builds the collector block that turns the dashboard's widget list into a live list of WidgetUi
 * values. Each widget becomes one Flow: budget, wallet, transaction and chart widgets follow their
 * data sources, while model and shortcut widgets emit one fixed value. The flows are handed
 * together to CombinedFlow. An empty widget list emits a single empty list, so a collector still
 * receives a value. Today's date is read when the block runs, so the periods and "today" stay
 * fixed until it is invoked again.
 */
package app.home.compose

import app.budget.diary.DiaryEntryFlow
import app.budget.diary.GetTransfersInDatesRangeInSelectedWorkspaceUseCase
import app.budgetdata.BudgetDataManager
import app.budgetdata.periodAt
import app.chart.BarChartDataManager
import app.chart.PieChartDataManager
import app.ui.rangetime.DefaultRangeTimeState
import app.chart.model.Chart2
import com.velreto.valdato.R
import com.velreto.valdato.chart.ChartType
import app.common.UiText
import app.wallet.balance.WalletBalanceProvider
import com.velreto.valdato.home.domain.model.HomeWidget
import com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts.ShortcutsForWidgetUi
import dashboard.widget.WidgetUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import transactionusecase.GetExpensesInDatesRangeInSelectedWorkspaceUseCase
import transactionusecase.GetIncomesInDatesRangeInSelectedWorkspaceUseCase
import transactionusecase.GroupTransactionsForUserCurrencyUseCase
import java.time.LocalDate

/**
 * Turns the dashboard's widgets into what each shows, kept up to date: a budget's spending in its current period,
 * the wallets' balances, today's transactions, a chart over its current period, the models and the shortcuts, in
 * the widgets' order.
 */
fun ComputeWidgetItemsAction(
    getBudgetData: BudgetDataManager,
    getBarChartDataProvider: BarChartDataManager,
    getPieChartDataProvider: PieChartDataManager,
    getExpensesInDatesRangeInSelectedWorkspace: GetExpensesInDatesRangeInSelectedWorkspaceUseCase,
    getIncomesInDatesRangeInSelectedWorkspace: GetIncomesInDatesRangeInSelectedWorkspaceUseCase,
    getTransfersInDatesRangeInSelectedWorkspace: GetTransfersInDatesRangeInSelectedWorkspaceUseCase,
    getWalletBalance: WalletBalanceProvider,
    groupTransactions: GroupTransactionsForUserCurrencyUseCase,
    userCurrency: String,
): suspend FlowCollector<List<WidgetUi>>.(List<HomeWidget>) -> Unit = { widgets ->
    val flows: List<Flow<WidgetUi>> = widgets.mapNotNull { widget ->
        when (widget) {
            is HomeWidget.BudgetWidgetItem -> {
                // The period is the one holding today's date when the block runs. Its spending
                // figures then keep updating as the budget data changes.
                val budget = widget.budget
                getBudgetData.getForPeriod(budget, budget.periodAt(LocalDate.now())).map { remaining ->
                    WidgetUi.BudgetUiWidget(
                        id = budget.id,
                        budgetTitle = UiText.DynamicString(budget.title),
                        icon = budget.categories.firstOrNull()?.icon,
                        budgetRecurrence = budget.recurrence,
                        percentSpent = remaining.summary.percentSpent,
                        budgetAvailable = remaining.summary.totAvailable,
                        totSpent = remaining.summary.totSpent,
                        currencyCode = budget.currency,
                        position = widget.position,
                    )
                }
            }
            is HomeWidget.HomeWidgetEmptyItem ->
                getWalletBalance.observeBalances(widget.value.map { it.id }).map { wallets ->
                    val order = widget.value.map { it.id }
                    // Balances are put back into the order the widget stores: each wallet sorts by
                    // its id's position in that list. For example, stored ids [7, 3] put wallet 7
                    // first even if the provider returns wallet 3 first.
                    WidgetUi.WalletsWidgetUi(wallets.sortedBy { order.indexOf(it.wallet.id) }, widget.position)
                }
            is HomeWidget.HomeWidgetFlowItem -> {
                // combine waits until all three sources have emitted once, then re-emits the
                // joined list whenever any one of them changes.
                val today = LocalDate.now()
                val transactions = combine(
                    getExpensesInDatesRangeInSelectedWorkspace(today, today),
                    getIncomesInDatesRangeInSelectedWorkspace(today, today),
                    getTransfersInDatesRangeInSelectedWorkspace(today, today),
                ) { expenses, incomes, transfers -> expenses + incomes + transfers }
                DiaryEntryFlow(transactions, groupTransactions).map { WidgetUi.TransactionsWidgetUi(it, widget.position) }
            }
            is HomeWidget.HomeWidgetValueItem -> flowOf(WidgetUi.ModelsWidgetUi(widget.value, widget.position))
            is HomeWidget.HomeWidgetListItem -> flowOf(
                WidgetUi.ShortcutsWidgetUi(widget.shortcuts.map { ShortcutsForWidgetUi.valueOf(it.name) }, widget.position)
            )
            is HomeWidget.BarChartWidgetItem ->
                getBarChartDataProvider.barChartFlow(widget.chart, widget.chart.currentPeriod()).map {
                    // Charts are shown in the user's currency, not a per-chart one, and are
                    // identified by the chart id.
                    WidgetUi.BarChartWidgetUi(widget.chart.id, widget.chart.title(), userCurrency, it, widget.position)
                }
            is HomeWidget.PieChartWidgetDisplay ->
                getPieChartDataProvider.pieChartFlow(widget.chart, widget.chart.currentPeriod()).map {
                    WidgetUi.PieChartWidgetUi(widget.chart.id, widget.chart.title(), userCurrency, it, widget.position)
                }
        }
    }
    if (flows.isEmpty()) emit(emptyList()) else emitAll(CombinedFlow(flows.toTypedArray()))
}

/** The first and last day of the chart's period (its grouping time) that holds today. */
private fun Chart2.currentPeriod(): List<LocalDate> =
    DefaultRangeTimeState().apply { selectRangeTime(groupingTime.convertToRangeTime()) }.getDates()

/**
 * A named chart shows its name. An unnamed one gets the generic label for its type, and any type
 * other than BarChart gets the pie-chart text.
 */
private fun Chart2.title(): UiText = name?.let { UiText.DynamicString(it) } ?: UiText.ResourceText(
    if (type == ChartType.BarChart) R.string.home_add_widget_bar_chart else R.string.home_add_widget_pie_chart
)
