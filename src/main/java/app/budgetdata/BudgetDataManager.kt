/*
 * Computes what a budget's wallets spent, reading expenses by date window, wallet ids and category
 * ids. The totals are the absolute values summed by spent() and turned into a BudgetSummary
 * against the budget amount. Every query except getForPeriod and spent uses the current period,
 * from periodAt(LocalDate.now()), computed when the call is made.
 */
package app.budgetdata

import app.budget.domain.BudgetSummary
import app.budget2.BudgetItem
import app.budgetmodel.Budget
import app.budgetmodel.BudgetItems
import app.budgetmodel.RemainingBudget
import app.category.model.ExpenseCategory
import app.dates.DatesWindow
import app.transactions.ExpenseTransaction
import app.transactions.ExpenseTransactionRepository
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** A budget category's expenses over the budget's current period. */
data class CategoryExpenses(
    val category: ExpenseCategory,
    val spent: BigDecimal,
    val budgeted: BigDecimal,
    val transactions: List<ExpenseTransaction>,
)

/** What a budget's wallets spent in its categories: over its current period, in total and by category. */
class BudgetDataManager(private val expenseTransactionRepository: ExpenseTransactionRepository) {

    /**
     * One BudgetItem per budget category, in the budget's order.
     */
    fun getBudgetItems(budget: Budget): List<BudgetItem> = budget.categories.map(::BudgetItem)

    /** The first and last day of the budget's current period. */
    fun getPeriodDates(budget: Budget): Flow<List<LocalDate>> =
        flowOf(budget.periodAt(LocalDate.now()).let { listOf(it.startDateInclusive, it.endDateInclusive) })

    /**
     * Uses the caller's window and every budget category; the window is also carried into the
     * RemainingBudget.
     */
    fun getForPeriod(budget: Budget, datesWindow: DatesWindow): Flow<RemainingBudget> =
        expenses(budget, datesWindow, budget.categories.map { it.id })
            .map { RemainingBudget(datesWindow, BudgetSummary.of(budget.amount, it.spent())) }

    /**
     * Unlike getForPeriod, only the categories of the given items count toward the summary.
     */
    fun combineBudgetItems(budget: Budget, items: List<BudgetItem>): Flow<BudgetItems> =
        expenses(budget, budget.periodAt(LocalDate.now()), items.map { it.category.id })
            .map { BudgetItems(items, BudgetSummary.of(budget.amount, it.spent())) }

    /**
     * An expense with several categories is counted under each matching item, so the per-item sums
     * can exceed the overall total.
     */
    fun getCategoryExpenses(budget: Budget, items: List<BudgetItem>): Flow<List<CategoryExpenses>> =
        expenses(budget, budget.periodAt(LocalDate.now()), items.map { it.category.id }).map { expenses ->
            items.map { item ->
                val inCategory = expenses.filter { expense -> expense.categories.any { it.id == item.category.id } }
                // budgeted is the whole budget amount, not a share for the category.
                CategoryExpenses(item.category, inCategory.spent(), budget.amount, inCategory)
            }
        }

    /** What the budget's wallets spent in its categories over [datesWindow], in the user's currency. */
    suspend fun spent(budget: Budget, datesWindow: DatesWindow): BigDecimal =
        expenses(budget, datesWindow, budget.categories.map { it.id }).first().spent()

    /**
     * Only the budget's wallets are queried; the window bounds are passed as inclusive dates.
     */
    private fun expenses(budget: Budget, datesWindow: DatesWindow, categoryIds: List<String>): Flow<List<ExpenseTransaction>> =
        expenseTransactionRepository.getSortedExpensesByWalletsAndCategories(
            datesWindow.startDateInclusive, datesWindow.endDateInclusive, budget.wallets.map { it.id }, categoryIds,
        )

    /**
     * Sums absolute amounts, so −12.50 and 7.50 give 20.00; an empty list gives zero.
     */
    private fun List<ExpenseTransaction>.spent(): BigDecimal =
        fold(BigDecimal.ZERO) { sum, expense -> sum + expense.userTransactionAmount.amount.abs() }
}
