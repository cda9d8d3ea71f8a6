package app.budget.ui

import app.budget.domain.Budget
import app.budget.domain.BudgetSummary
import app.common.UiText

fun Budget.toBudgetUiRow(budgetData: BudgetSummary, actualDates: List<*>): BudgetUiRow = BudgetUiRow(
    id = budgetId,
    name = UiText.DynamicString(name),
    icon = icon,
    budgetAmount = amount,
    totSpent = budgetData.totSpent,
    totAvailable = budgetData.totAvailable,
    percentSpent = budgetData.percentSpent,
    currency = currency,
    budgetRecurrence = recurrence,
    actualDates = actualDates
)
