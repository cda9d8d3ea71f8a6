/*
 * Defines a route pattern with a budget_id placeholder and builds the concrete route by putting
 * the id in its place.
 */
package app.navigation

sealed class Routes(val route: String) {
    data object BudgetDetailRoute : Routes("app://valdato.com/budget-detail/{budget_id}") {
        fun buildRoute(budgetId: String) = "app://valdato.com/budget-detail/$budgetId"
    }
}
