/*
 * Builds monthly summaries of expenses or incomes for a date window, filtered by wallets and
 * categories. Both public flows turn each new list from their repository into (date, amount) pairs
 * and hand them to summary. summary totals them per month in the user's currency, fills months
 * without data with zero, and compares each month with the one before.
 */
package budget.summary

import app.budget.IncomeRepositoryImpl
import app.category.model.Category
import app.currency.GetUserCurrencyUseCase
import app.dates.DatesWindow
import app.money.AmountInfo
import app.statistics.SummaryStatsMonth
import app.statistics.SummaryStatsYear
import app.values.PercentChangeCalculator
import app.wallet.Wallet2
import budget.ExpenseTransactionRepository
import java.math.BigDecimal
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The month by month totals of a range (one year in the stats summary), each compared with the month before. */
class SummaryStatsManager(
    private val expenseRepository: ExpenseTransactionRepository,
    private val incomeRepository: IncomeRepositoryImpl,
    private val calculateDifferencePercentage: PercentChangeCalculator,
    private val getUserCurrencyValue: GetUserCurrencyUseCase
) {
    /**
     * Filters by the ids of the given wallets and categories; each change in the matching expenses
     * yields a new summary.
     */
    fun expenseSummaryStats(datesWindow: DatesWindow, wallets: List<Wallet2>, categories: List<Category>): Flow<SummaryStatsYear> =
        expenseRepository.getSortedExpensesByWalletsAndCategories(
            datesWindow.startDateInclusive, datesWindow.endDateInclusive, wallets.map { it.id }, categories.map { it.id }
        ).map { expenses -> summary(datesWindow, expenses.map { it.date to it.userTransactionAmount }) }

    fun incomeSummaryStats(datesWindow: DatesWindow, wallets: List<Wallet2>, categories: List<Category>): Flow<SummaryStatsYear> =
        incomeRepository.observeIncomesByWalletsAndCategories(
            datesWindow.startDateInclusive, datesWindow.endDateInclusive, wallets.map { it.id }, categories.map { it.id }
        ).map { incomes -> summary(datesWindow, incomes.map { it.date to it.userTransactionAmount }) }

    private fun summary(datesWindow: DatesWindow, amounts: List<Pair<LocalDate, AmountInfo>>): SummaryStatsYear {
        val currency = getUserCurrencyValue()
        // Amounts are summed by absolute value, so signed amounts all add up as positive totals.
        val totals = amounts.groupBy({ YearMonth.from(it.first) }, { it.second.amount.abs() })
            .mapValues { (_, values) -> values.fold(BigDecimal.ZERO, BigDecimal::add) }
        // Lists every month from the window's start month to its end month inclusive, including
        // months that have no amounts.
        val months = generateSequence(YearMonth.from(datesWindow.startDateInclusive)) { it.plusMonths(1) }
            .takeWhile { !it.isAfter(YearMonth.from(datesWindow.endDateInclusive)) }
            .toList()
        // Example with totals of 100 in January and 50 in March, over January to March. January
        // has no difference. February is 0, with a difference of -100. March is 50, with +50
        // against February's 0.
        val monthStats = months.mapIndexed { index, month ->
            val amount = totals[month] ?: BigDecimal.ZERO
            // The first month has no month before it in the range
            val previous = if (index == 0) null else totals[months[index - 1]] ?: BigDecimal.ZERO
            SummaryStatsMonth(
                yearMonth = month,
                amount = AmountInfo(amount, currency),
                differenceAmountInfo = previous?.let { AmountInfo(amount - it, currency) },
                differencePercentage = previous?.let { calculateDifferencePercentage.percentChange(amount, it) }
            )
        }
        // The year total adds up the month totals found in the data.
        return SummaryStatsYear(monthStats, AmountInfo(totals.values.fold(BigDecimal.ZERO, BigDecimal::add), currency))
    }
}
