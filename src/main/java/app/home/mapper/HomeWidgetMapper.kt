/*
 * Converts the stored home-screen widget record into a list of domain widget items ordered by each
 * widget's position. Private converters each turn one stored widget kind into its domain item and
 * return null when the widget or its payload is absent. The public entry point gathers their
 * results, drops the nulls and sorts what remains. Context is passed through for locale-aware
 * sorting and the nested mappers.
 */
package app.home.mapper

import android.content.Context
import com.velreto.valdato.home.domain.model.HomeWidget
import app.wallet.mapper.toDomain
import app.chart.model.toChart2
import com.velreto.valdato.chart.ChartType
import com.velreto.valdato.home.data.model.BudgetWidget
import com.velreto.valdato.home.data.model.ChartsWidget
import com.velreto.valdato.home.data.model.HomeWidgetsDb
import com.velreto.valdato.home.data.model.ModelsWidget
import com.velreto.valdato.home.data.model.ShortcutsWidget
import com.velreto.valdato.home.data.model.WalletsWidget
import com.velreto.valdato.home.domain.model.ShortcutsForWidget
import app.common.LocaleHelper
import budget.toBudgetModel
import modeltransaction.toExpenseModel
import modeltransaction.toIncomeModel

/**
 * Function that maps database model to domain model
 * @param context the application context
 */
private fun ShortcutsWidget?.toWidgetItem(context: Context): HomeWidget.HomeWidgetListItem? {
    if (this == null) return null
    val shortcutItemList = mutableListOf<ShortcutsForWidget>()
    // An empty string means no shortcuts were saved
    if (shortcuts.isNotEmpty()) {
        // Stored shortcuts are a comma-separated list of enum constant names, so "A,B" yields two
        // entries; valueOf throws IllegalArgumentException for any name that does not exactly
        // match a ShortcutsForWidget constant.
        val shortcuts = shortcuts.split(",")
        shortcuts.forEach {
            shortcutItemList.add(ShortcutsForWidget.valueOf(it))
        }
    }
    return HomeWidget.HomeWidgetListItem(shortcuts = shortcutItemList.toList(), position = position)
}

private fun WalletsWidget?.toWalletWidgetItem(context: Context): HomeWidget.HomeWidgetEmptyItem? {
    if (this == null) return null
    return HomeWidget.HomeWidgetEmptyItem(
        value = wallets.map {
            it.toDomain(context)
        },
        position = position
    )
}

private fun BudgetWidget.toBudgetWidgetItem(context: Context): HomeWidget.BudgetWidgetItem? {
    // A budget widget with no budget maps to null and is dropped later by toWidgetItems.
    return budget?.let {
        HomeWidget.BudgetWidgetItem(budget = it.toBudgetModel(context),position = position)
    }
}

private fun ModelsWidget?.toModelWidgetModel(context: Context): HomeWidget.HomeWidgetValueItem? {
    if (this == null) return null
    val expenseModelsMapped =  this.expenseModels.map { it.toExpenseModel(context) }
    val incomeModelsMapped = this.incomeModels.map { it.toIncomeModel(context) }
    val valueList = expenseModelsMapped + incomeModelsMapped

    // Expense and income models are merged and ordered by title, ignoring case in the app locale,
    // so "apple" sorts before "Banana"; the locale is looked up again on every comparison.
    val sortedList = valueList.sortedWith { a, b ->
        a.title.lowercase(LocaleHelper.getAppLocale(context))
            .compareTo(b.title.lowercase(LocaleHelper.getAppLocale(context)))
    }

    return HomeWidget.HomeWidgetValueItem(value = sortedList, position = position)
}

private fun ChartsWidget.toChartWidgetItem(context: Context): HomeWidget? {
    return chart?.let {
        // chartType holds a ChartType constant name, and valueOf throws on an unrecognized name;
        // the when must cover every ChartType case to compile.
        when(ChartType.valueOf(it.chartType)) {
            ChartType.BarChart -> HomeWidget.BarChartWidgetItem(
                chart = it.toChart2(),position = position)
            ChartType.PieChart -> HomeWidget.PieChartWidgetDisplay(
                chart = it.toChart2(),position = position)
        }
    }
}

/**
 * Function to map database model to the appropriate domain model
 */
fun HomeWidgetsDb.toWidgetItems(context: Context): List<HomeWidget> {
    // The list is nullable so each converter's null result can be added directly; filterNotNull
    // then removes absent widgets.
    val widgetList = mutableListOf<HomeWidget?>().apply {
        add(shortcutsWidget.toWidgetItem(context))
        addAll(budgetsWidget.map { it.toBudgetWidgetItem(context) })
        add(modelsWidget.toModelWidgetModel(context))
        addAll(chartsWidgets.map { it.toChartWidgetItem(context) })
        add(walletsWidget.toWalletWidgetItem(context))
        // The transactions widget carries only its position into the domain item.
        add(transactionsWidget?.let { HomeWidget.HomeWidgetFlowItem(it.position) })
    }.filterNotNull()
    // sortedBy is stable, so widgets sharing a position keep the insertion order used above.
    return widgetList.sortedBy { it.position }
}
