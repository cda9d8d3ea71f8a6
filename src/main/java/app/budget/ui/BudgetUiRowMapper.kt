/*
 * Turns a stored budget plus its computed spending summary into the display row, and keeps the
 * title as dynamic text.
 */
package app.budget.ui

import app.budgetmodel.Budget
import app.budget.domain.BudgetSummary
import app.common.UiText

/**
 * The icon comes from the first category; it is null when the budget has no categories or that
 * category has no icon.
 */
fun Budget.toBudgetUiRow(budgetData: BudgetSummary, actualDates: List<*>): BudgetUiRow = BudgetUiRow(
    id = id,
    name = UiText.DynamicString(title),
    icon = categories.firstOrNull()?.icon,
    budgetAmount = amount,
    totSpent = budgetData.totSpent,
    totAvailable = budgetData.totAvailable,
    percentSpent = budgetData.percentSpent,
    currency = currency,
    budgetRecurrence = recurrence,
    actualDates = actualDates
)
