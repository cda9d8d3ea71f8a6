package app.budget.model

import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import java.math.BigDecimal
import java.time.LocalDate

/** A budget as the form saves it: a new one when [id] is null. [categories] and [wallets] are ids. */
data class BudgetInput(
    val id: String?,
    val title: String,
    val amount: BigDecimal,
    val currency: String,
    val recurrence: BudgetRecurrence,
    val startDate: LocalDate?,
    val endDate: LocalDate,
    val categories: List<String>,
    val wallets: List<String>,
    val interval: Int?,
)
