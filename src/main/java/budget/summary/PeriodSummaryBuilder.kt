/*
 * Builds live category breakdowns of expenses or income for a date window, each compared against
 * the whole calendar month before the window starts. Each observe method opens two
 * category-to-amount streams from its source, one for the window and one for the previous month,
 * drops repeated values from both and combines them. On every combined emission it totals both
 * maps, derives the amount and percent change, and turns the categories with the largest and
 * smallest magnitude into CategoryStats through buildItem. The expense and income methods run the
 * same pipeline and differ only in the source they query.
 */
package budget.summary

import app.money.AmountAggregator
import app.category.model.Category
import app.common.DateUtils
import app.currency.GetUserCurrencyUseCase
import app.dates.DatesWindow
import app.money.AmountInfo
import app.budget.ExpenseReportApi
import app.statistics.BreakDownCategoryStats
import app.statistics.CategoryStats
import app.values.PercentChangeCalculator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import domain.IncomeReportSource
import java.math.BigDecimal

class PeriodSummaryBuilder(
    private val expenseAmountInfoRepository: ExpenseReportApi,
    private val incomeAmountInfoRepository: IncomeReportSource,
    private val calculateDifferencePercentage: PercentChangeCalculator,
    private val getUserCurrencyValue: GetUserCurrencyUseCase
) {
    /**
     * The amount change is taken between absolute values, so signed amounts are compared by size,
     * while the percent change uses the signed amounts as given; the percent rule itself lives in
     * the calculator.
     */
    fun buildItem(category: Category, currentAmount: AmountInfo, previousAmount: AmountInfo): CategoryStats {
        val diff = AmountAggregator.difference(currentAmount.absolute(), previousAmount.absolute())
        val percentDiff = calculateDifferencePercentage.percentChange(currentAmount.amount, previousAmount.amount)
        return CategoryStats(category = category, currentPeriodAmount = currentAmount, amountDifferenceWithPreviousPeriod = diff, percentageDifferenceWithPreviousPeriod = percentDiff)
    }

    fun observeExpenseSummary(
        datesWindow: DatesWindow,
        walletIds: List<String>,
        categoryIds: List<String>
    ): Flow<BreakDownCategoryStats> {
        val currentFlow = expenseAmountInfoRepository.observeAmountsByCategory(
            startDate = datesWindow.startDateInclusive,
            endDate = datesWindow.endDateInclusive,
            walletIds = walletIds,
            categoryIds = categoryIds
        ).distinctUntilChanged()

        // Whole month before the window's start, used for comparison
        val previousStart = datesWindow.startDateInclusive.minusMonths(1).let { DateUtils.firstDayOfMonth(it) }
        // The end is the last day of previousStart's month, so the comparison always spans one
        // full calendar month whatever the window length; a window starting mid-March, even one
        // lasting a year, compares against all of February.
        val previousEnd = DateUtils.lastDayOfMonth(previousStart)
        val previousFlow = expenseAmountInfoRepository.observeAmountsByCategory(previousStart, previousEnd, walletIds, categoryIds).distinctUntilChanged()

        // combine emits nothing until both sources have emitted once, then recomputes the whole
        // summary whenever either changes; distinctUntilChanged keeps repeated identical maps from
        // triggering a recomputation.
        return combine(currentFlow, previousFlow) { current, previous ->
            val currentTotal = AmountAggregator.sumOrNull(current.values.toList()) ?: AmountInfo(BigDecimal.ZERO, getUserCurrencyValue())
            // An empty map sums to null and falls back to zero in the user's currency, which is
            // fetched again on each emission.
            val previousTotal = AmountAggregator.sumOrNull(previous.values.toList()) ?: AmountInfo(BigDecimal.ZERO, getUserCurrencyValue())
            val totalDiff = AmountAggregator.difference(currentTotal.absolute(), previousTotal.absolute())
            val totalPercentDiff = calculateDifferencePercentage.percentChange(currentTotal.amount, previousTotal.amount)

            // Ranking by abs() orders categories by magnitude regardless of sign; a category
            // absent from the previous month is compared against zero in its own currency, which
            // copy keeps.
            val highestEntry = current.maxByOrNull { it.value.amount.abs() }?.let { (category, amount) ->
                buildItem(category, amount, previous[category] ?: amount.copy(amount = BigDecimal.ZERO))
            }
            // The lowest entry is dropped when it is the same as the highest one
            val lowestEntry = current.minByOrNull { it.value.amount.abs() }?.let { (category, amount) ->
                buildItem(category, amount, previous[category] ?: amount.copy(amount = BigDecimal.ZERO))
            }.takeIf{ it != highestEntry }

            // The reported total covers only the current window; the previous month contributes
            // just the differences.
            BreakDownCategoryStats(
                total = currentTotal,
                amountDifferenceWithPreviousPeriod = totalDiff,
                percentageDifferenceWithPreviousPeriod = totalPercentDiff,
                maxCategoryStats = highestEntry,
                minCategoryStats = lowestEntry
            )
        }
    }

    /**
     * Same pipeline as observeExpenseSummary over the income source, so a change to the
     * calculation in one method must be made in the other to keep the summaries consistent.
     */
    fun observeIncomeSummary(
        datesWindow: DatesWindow,
        walletIds: List<String>,
        categoryIds: List<String>
    ): Flow<BreakDownCategoryStats> {
        val currentFlow = incomeAmountInfoRepository.observeAmountsByCategory(
            startDate = datesWindow.startDateInclusive,
            endDate = datesWindow.endDateInclusive,
            walletIds = walletIds,
            categoryIds = categoryIds
        ).distinctUntilChanged()

        // Whole month before the window's start, used for comparison
        val previousStart = datesWindow.startDateInclusive.minusMonths(1).let { DateUtils.firstDayOfMonth(it) }
        val previousEnd = DateUtils.lastDayOfMonth(previousStart)
        val previousFlow = incomeAmountInfoRepository.observeAmountsByCategory(previousStart, previousEnd, walletIds, categoryIds).distinctUntilChanged()

        return combine(currentFlow, previousFlow) { current, previous ->
            val currentTotal = AmountAggregator.sumOrNull(current.values.toList()) ?: AmountInfo(BigDecimal.ZERO, getUserCurrencyValue())
            val previousTotal = AmountAggregator.sumOrNull(previous.values.toList()) ?: AmountInfo(BigDecimal.ZERO, getUserCurrencyValue())
            val totalDiff = AmountAggregator.difference(currentTotal.absolute(), previousTotal.absolute())
            val totalPercentDiff = calculateDifferencePercentage.percentChange(currentTotal.amount, previousTotal.amount)

            // An empty current map yields null for both the highest and the lowest entry.
            val highestEntry = current.maxByOrNull { it.value.amount.abs() }?.let { (category, amount) ->
                buildItem(category, amount, previous[category] ?: amount.copy(amount = BigDecimal.ZERO))
            }
            // The lowest entry is dropped when it is the same as the highest one
            val lowestEntry = current.minByOrNull { it.value.amount.abs() }?.let { (category, amount) ->
                buildItem(category, amount, previous[category] ?: amount.copy(amount = BigDecimal.ZERO))
            }.takeIf{ it != highestEntry }

            BreakDownCategoryStats(
                total = currentTotal,
                amountDifferenceWithPreviousPeriod = totalDiff,
                percentageDifferenceWithPreviousPeriod = totalPercentDiff,
                maxCategoryStats = highestEntry,
                minCategoryStats = lowestEntry
            )
        }
    }
}
