/*
 * Declares read-only expense queries over a date range, a list of wallet ids and a list of
 * category ids, each returning a Flow that emits again as the data changes. The queries differ
 * only in shape: one total, lists of stored expense rows or amounts, or maps keyed by category,
 * day or month. The single default member delegates to groupedExpenses and widens its key to
 * Category.
 */
package app.budget

import app.category.model.Category
import app.category.model.ExpenseCategory
import app.money.AmountInfo
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow

/** The expenses of a range in some wallets (and categories, none meaning all), as the reports and stats read them. */
interface ExpenseReportApi {
    /**
     * Emits a single AmountInfo for the whole range rather than a list.
     */
    fun walletExpenses(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<AmountInfo>

    fun sortedWalletExpenses(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<List<ExpenseTransactionDb>>

    fun ungroupedExpenses(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<List<AmountInfo>>

    /**
     * Keys the stored expense rows by their ExpenseCategory; groupedExpenses gives the same
     * grouping reduced to one AmountInfo per category.
     */
    fun sortedCategoryExpenses(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<Map<ExpenseCategory, List<ExpenseTransactionDb>>>

    fun groupedExpenses(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<Map<ExpenseCategory, AmountInfo>>

    /**
     * Keyed by LocalDate for per-day totals; monthlyExpenses keys the same filter by YearMonth.
     */
    fun dailyExpenses(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<Map<LocalDate, AmountInfo>>

    fun monthlyExpenses(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<Map<YearMonth, AmountInfo>>

    fun filteredExpenses(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<List<ExpenseTransactionDb>>

    /** Each category's total (PeriodSummaryBuilder's name for the category-grouped expenses). */
    fun observeAmountsByCategory(startDate: LocalDate, endDate: LocalDate, walletIds: List<String>, categoryIds: List<String>): Flow<Map<out Category, AmountInfo>> =
        groupedExpenses(startDate, endDate, walletIds, categoryIds)
}
