package com.velreto.valdato.home.domain.model

import app.budgetmodel.Budget
import app.model.ModelError
import app.wallet.Wallet2
import app.chart.model.Chart2

/** One widget of the home dashboard, at its [position] among the others (smallest first). */
sealed class HomeWidget {
    abstract val position: Int

    /** The shortcuts widget. */
    data class HomeWidgetListItem(val shortcuts: List<ShortcutsForWidget>, override val position: Int) : HomeWidget()

    /** The wallets widget with its wallets. */
    data class HomeWidgetEmptyItem(val value: List<Wallet2>, override val position: Int) : HomeWidget()

    /** A budget's widget. */
    data class BudgetWidgetItem(val budget: Budget, override val position: Int) : HomeWidget()

    /** The models widget with its models. */
    data class HomeWidgetValueItem(val value: List<ModelError>, override val position: Int) : HomeWidget()

    /** A bar chart's widget. */
    data class BarChartWidgetItem(val chart: Chart2, override val position: Int) : HomeWidget()

    /** A pie chart's widget. */
    data class PieChartWidgetDisplay(val chart: Chart2, override val position: Int) : HomeWidget()

    /** The latest transactions' widget. */
    data class HomeWidgetFlowItem(override val position: Int) : HomeWidget()
}
