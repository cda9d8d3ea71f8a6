package app.budget2

import app.ui.transactions.BaseTransactionUi
import category.ui.CategoryUi
import java.math.BigDecimal

/** A budget category's expenses over the current period, against the budget's amount. */
data class ExpenseCategoryItem(
    val category: CategoryUi,
    val spent: BigDecimal,
    val budgeted: BigDecimal,
    val transactions: List<BaseTransactionUi>,
)
