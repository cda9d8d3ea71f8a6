package app.budgetmodel

import app.category.model.ExpenseCategory
import app.wallet.Wallet2
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import java.math.BigDecimal
import java.time.LocalDate

/**
 * A budget: [amount] to spend from [wallets] in [categories] over a period. [endDate] ends the first period (a
 * [BudgetRecurrence.Once] budget's only one, from [startDate]); a recurring budget's period then rolls on.
 */
data class Budget(
    val id: String,
    val title: String,
    val amount: BigDecimal,
    val currency: String,
    val recurrence: BudgetRecurrence,
    val interval: Int?,
    val startDate: LocalDate?,
    val endDate: LocalDate,
    val categories: List<ExpenseCategory>,
    val wallets: List<Wallet2>,
)
