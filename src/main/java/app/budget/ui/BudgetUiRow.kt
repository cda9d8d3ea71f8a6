/*
 * Describes one budget's row for display, with spending totals already worked out and the budget's
 * icon, currency, recurrence and dates.
 */
package app.budget.ui

import app.common.UiText
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import java.math.BigDecimal

/**
 * The actualDates element type is left open, so readers must cast its items.
 */
data class BudgetUiRow(
    val id: String,
    val name: UiText,
    val icon: Int?,
    val budgetAmount: BigDecimal,
    val totSpent: BigDecimal,
    val totAvailable: BigDecimal,
    val percentSpent: BigDecimal,
    val currency: String,
    val budgetRecurrence: BudgetRecurrence,
    val actualDates: List<*>
)
