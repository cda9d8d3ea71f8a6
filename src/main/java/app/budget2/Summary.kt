/*
 * Holds the budget fields shown on its screen and info sheet, with categories turned into
 * CategoryUi.
 */
package app.budget2

import app.budgetmodel.Budget
import app.wallet.Wallet2
import category.ui.CategoryUi
import category.ui.toCategoryUi
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import java.math.BigDecimal
import java.time.LocalDate

/** What the budget's screen and info sheet show of the budget itself. */
data class Summary(
    val title: String,
    val amount: BigDecimal,
    val currency: String,
    val recurrence: BudgetRecurrence,
    val startDate: LocalDate?,
    val endDate: LocalDate,
    val categories: List<CategoryUi>,
    val wallets: List<Wallet2>,
)

/**
 * Copies the budget's fields in constructor order and maps each category with toCategoryUi; the
 * wallets pass through unchanged.
 */
fun Budget.toSummary(): Summary =
    Summary(title, amount, currency, recurrence, startDate, endDate, categories.map { it.toCategoryUi() }, wallets)
