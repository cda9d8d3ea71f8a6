/*
 * Every query takes the same four filters, a date range plus wallet and category ids, and returns
 * a flow, so results follow the stored data. The only method with a body forwards to
 * categoryGrouped.
 */
package domain

import app.budget.IncomeCategoryTotal
import app.budget.IncomeTransactionAnalysis
import app.budget.IncomeTransactionSummary
import app.category.model.Category
import app.category.model.IncomeCategory
import app.money.AmountInfo
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow

/** The incomes of a range in some wallets (and categories, none meaning all), as the reports and stats read them. */
interface IncomeReportSource {
    /**
     * The only query whose list is nullable; every other list and map flow here is typed non-null.
     */
    fun transactions(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<List<IncomeTransactionAnalysis>?>

    fun categoryGrouped(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<Map<IncomeCategory, AmountInfo>>

    /**
     * Keyed by YearMonth, so incomes on different days of one calendar month fall under one key.
     */
    fun monthGrouped(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<Map<YearMonth, AmountInfo>>

    fun categoryTotals(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<List<IncomeCategoryTotal>>

    /**
     * Unlike categoryGrouped, it keeps each category's stored rows rather than one AmountInfo per
     * category.
     */
    fun sortedCategory(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<Map<IncomeCategory, List<IncomeTransactionDb>>>

    fun filteredTransactions(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<List<IncomeTransactionSummary>>

    fun sortedMonth(startDate: LocalDate, endDate: LocalDate, walletsId: List<String>, categoriesId: List<String>): Flow<Map<YearMonth, List<IncomeTransactionDb>>>

    /** Each category's total (PeriodSummaryBuilder's name for the category-grouped incomes). */
    fun observeAmountsByCategory(startDate: LocalDate, endDate: LocalDate, walletIds: List<String>, categoryIds: List<String>): Flow<Map<out Category, AmountInfo>> =
        categoryGrouped(startDate, endDate, walletIds, categoryIds)
}
