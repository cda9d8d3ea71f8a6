package budget

import app.navigation.Routes

/** The budgets' screens: the list, the form (a new budget, or the one of budgetId) and one budget (its detail). */
sealed class BudgetRoute(val route: String) {
    data object Main : BudgetRoute("budget_main")
    data object Add : BudgetRoute("budget_add?budgetId={budgetId}") {
        fun route(budgetId: String? = null): String = if (budgetId == null) "budget_add" else "budget_add?budgetId=$budgetId"
    }
    data object Detail : BudgetRoute(Routes.BudgetDetailRoute.route) {
        fun route(budgetId: String): String = Routes.BudgetDetailRoute.buildRoute(budgetId)
    }
}
