/*
 * Reads a date range of expenses and incomes from the workspace use cases. It keeps only those in
 * the chart's wallets and, unless the chart shows wallet balance, those in its categories. Each
 * side becomes ChartEntry values with a signed amount. combine merges the two streams, so the
 * result emits again when either list changes. Income charts replace the expense query with a
 * single empty list, and expense charts do the same with the income query.
 */
package app.chart

import app.category.model.Category
import app.chart.model.Chart2
import app.transactions.ExpenseTransaction
import app.transactions.IncomeTransaction
import com.velreto.valdato.chart.ChartContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import transactionusecase.GetExpensesInDatesRangeInSelectedWorkspaceUseCase
import transactionusecase.GetIncomesInDatesRangeInSelectedWorkspaceUseCase
import java.math.BigDecimal
import java.time.LocalDate

/** A transaction as a chart counts it: amount in the user's currency, signed (+ income, - expense). */
internal data class ChartEntry(
    val transaction: app.transactions.Transaction,
    val date: LocalDate,
    val walletId: String,
    val walletName: String,
    val category: Category?,
    val amount: BigDecimal,
)

/** Reads the selected workspace's expenses and incomes that belong to a chart (its wallets and categories). */
class ChartDataSource(
    private val getExpenses: GetExpensesInDatesRangeInSelectedWorkspaceUseCase,
    private val getIncomes: GetIncomesInDatesRangeInSelectedWorkspaceUseCase,
) {
    internal fun entries(chart: Chart2, start: LocalDate, end: LocalDate): Flow<List<ChartEntry>> {
        // A set keeps the per-transaction wallet check a hash lookup.
        val walletIds = chart.wallets.map { it.id }.toSet()
        val expenseCategoryIds = chart.categories.map { it.id }
        val incomeCategoryIds = chart.incomeCategories.map { it.id }
        // For Income content this side is a one-shot empty list. combine still emits, because
        // flowOf emits that list once.
        val expenses: Flow<List<ChartEntry>> =
            if (chart.content == ChartContent.Income) flowOf(emptyList())
            else getExpenses(start, end).map { list ->
                list.filter { it.wallet.id in walletIds }
                    .filter { chart.content == ChartContent.WalletBalance || it.containsAnyCategory(expenseCategoryIds) }
                    .map { it.toEntry(expenseCategoryIds) }
            }
        // Mirror of the expense side: Expenses content skips the income query.
        val incomes: Flow<List<ChartEntry>> =
            if (chart.content == ChartContent.Expenses) flowOf(emptyList())
            else getIncomes(start, end).map { list ->
                list.filter { it.wallet.id in walletIds }
                    .filter { chart.content == ChartContent.WalletBalance || it.containsAnyCategory(incomeCategoryIds) }
                    .map { it.toEntry(incomeCategoryIds) }
            }
        // combine waits until both flows have emitted once, then emits again on each new value
        // from either. Expenses come first in the merged list.
        return combine(expenses, incomes) { e, i -> e + i }
    }

    /**
     * The entry's category is the first of the transaction's categories that the chart selected;
     * otherwise its first category; otherwise null. The amount is forced negative whatever sign it
     * has, so 25 and -25 both become -25.
     */
    private fun ExpenseTransaction.toEntry(categoryIds: List<String>) = ChartEntry(
        this, date, wallet.id, wallet.name,
        categories.firstOrNull { it.id in categoryIds } ?: categories.firstOrNull(),
        userTransactionAmount.amount.abs().negate(),
    )

    /**
     * Incomes are forced positive with abs, so the sign always says which side an entry came from.
     */
    private fun IncomeTransaction.toEntry(categoryIds: List<String>) = ChartEntry(
        this, date, wallet.id, wallet.name,
        categories.firstOrNull { it.id in categoryIds } ?: categories.firstOrNull(),
        userTransactionAmount.amount.abs(),
    )
}
