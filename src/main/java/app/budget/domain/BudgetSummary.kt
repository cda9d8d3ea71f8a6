package app.budget.domain

import java.math.BigDecimal
import java.math.RoundingMode

/** A budget's spent and available amounts over a period, and the percent spent. */
data class BudgetSummary(
    val totSpent: BigDecimal,
    val totAvailable: BigDecimal,
    val percentSpent: BigDecimal,
) {
    companion object {
        fun of(amount: BigDecimal, spent: BigDecimal): BudgetSummary = BudgetSummary(
            totSpent = spent,
            totAvailable = amount - spent,
            percentSpent = if (amount.signum() == 0) BigDecimal.ZERO
            else spent.multiply(BigDecimal(100)).divide(amount, 2, RoundingMode.HALF_UP),
        )
    }
}
