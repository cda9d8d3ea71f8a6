/*
 * Pairs each shortcut kind with a drawable resource id, a label built from a string resource and a
 * navigation target, so widget UI can draw and navigate from one constant. The constant names
 * match those of ShortcutsForWidget, but the order differs: Workspaces comes before Models here
 * and Stats is last. A mapping by ordinal would therefore pair different constants, while a
 * mapping by name lines up.
 */
package com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts

import budget.BudgetRoute
import navigation.CategoryRoutes
import app.chart.navigation.ChartRoute
import com.velreto.valdato.R
import app.common.UiText
import diary.DiaryRoute
import app.navigation.NavRoute
import recurring.RecurringRoute
import app.wallet.navigation.WalletScreen as WalletRoute

/**
 * route is typed Any so that entries can hold values of different types; Stats passes the
 * StatsRoute.Main object itself, while the other entries read a route member.
 */
enum class ShortcutsForWidgetUi(val icon: Int, val text: UiText, val route :Any) {
    Wallets(
        R.drawable.ic_wallet,
        UiText.ResourceText(R.string.wallets),
        WalletRoute.Root.route,
    ),
    Categories(
        R.drawable.ic_categories,
        UiText.ResourceText(R.string.categories),
        CategoryRoutes.Graph.route,
    ),
    Budgets(
        R.drawable.ic_budget,
        UiText.ResourceText(R.string.budgets),
        BudgetRoute.Main.route,
    ),
    Diary(
        R.drawable.ic_diary,
        UiText.ResourceText(R.string.diary),
        DiaryRoute.Main.route,
    ),
    Charts(
        R.drawable.ic_chart,
        UiText.ResourceText(R.string.charts),
        ChartRoute.Root.route,
    ),
    Workspaces(
        R.drawable.ic_workspace,
        UiText.ResourceText(R.string.workspaces),
        workspace.navigation.Route.Root.route,
    ),
    Models(
        R.drawable.ic_note,
        UiText.ResourceText(R.string.models),
        (NavRoute.ModelRootRoute ).route,
    ),
    RecurringTransactions(
        R.drawable.ic_recurring,
        UiText.ResourceText(R.string.recurring_transactions_capitalize),
        RecurringRoute.Main.route,
    ),
    Stats(
        R.drawable.ic_pie_chart,
        UiText.ResourceText(R.string.stats),
        (stats.navigation.StatsRoute.Main),
    ),
}
