package app.budget

import app.category.mapper.IncomeCategoryMapper
import app.category.model.IncomeCategory
import app.money.AmountAggregator
import app.money.AmountInfo
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import io.realm.kotlin.notifications.ResultsChange
import java.math.BigDecimal
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// The flows of IncomeReportDataSource: each keeps the incomes having one of the chosen categories (all when none is
// chosen) and emits again whenever the query's results change. Amounts are converted to the user's currency.

/** One income of a report: its day, (first) category and amount. */
data class IncomeTransactionAnalysis(
    val date: LocalDate,
    val category: IncomeCategory?,
    val amount: AmountInfo
)

/** One income as a report lists it. */
data class IncomeTransactionSummary(
    val id: String,
    val title: String?,
    val date: LocalDate,
    val categories: List<IncomeCategory>,
    val amount: AmountInfo
)

/** A category's total in a report. */
data class IncomeCategoryTotal(
    val category: IncomeCategory,
    val total: AmountInfo
)

/**
 * An empty selection keeps every income, including those with no category. Otherwise an income
 * matches through any of its categories' hex ids.
 */
private fun List<IncomeTransactionDb>.inCategories(categoriesId: List<String>) =
    filter { income -> categoriesId.isEmpty() || income.categories.any { categoriesId.contains(it.id.toHexString()) } }

/** The first of the income's categories that [categoriesId] selects; with none selected, its first. */
internal fun IncomeTransactionDb.firstCategoryIn(categoriesId: List<String>) =
    categories.firstOrNull { categoriesId.contains(it.id.toHexString()) } ?: categories.first()

/**
 * Throws when the income has no transactionAmount, ending the collecting flow with that exception.
 */
private suspend fun IncomeReportDataSource.converted(income: IncomeTransactionDb): AmountInfo =
    amountInfoService.convertAmount(income.transactionAmount!!, listOf(income.walletConvertedAmount))

/** The incomes with their day, category and amount. */
class TransactionFlow(
    private val upstream: Flow<ResultsChange<IncomeTransactionDb>>,
    private val source: IncomeReportDataSource,
    private val categoriesId: List<String>
) : Flow<List<IncomeTransactionAnalysis>?> {
    // The category here is the income's first one whatever the selection, and null for an income
    // without categories. This code never emits null despite the nullable type.
    override suspend fun collect(collector: FlowCollector<List<IncomeTransactionAnalysis>?>) {
        upstream.collect { value ->
            collector.emit(value.list.inCategories(categoriesId).map { income ->
                IncomeTransactionAnalysis(
                    date = LocalDate.ofEpochDay(income.date),
                    category = income.categories.firstOrNull()?.let { IncomeCategoryMapper.map(it, source.context) },
                    amount = source.converted(income)
                )
            })
        }
    }
}

/** The incomes' total of each month. */
class MonthGroupedFlow(
    private val upstream: Flow<ResultsChange<IncomeTransactionDb>>,
    private val categoriesId: List<String>,
    private val source: IncomeReportDataSource
) : Flow<Map<YearMonth, AmountInfo>> {
    /**
     * Each collect hands upstream a new MonthGroupCollector, so separate collections share no
     * collector state.
     */
    override suspend fun collect(collector: FlowCollector<Map<YearMonth, AmountInfo>>) {
        upstream.collect(MonthGroupCollector(collector, categoriesId, source))
    }
}

/** Each first selected category's total, the biggest first. */
class CategoryTotalsFlow(
    private val upstream: Flow<ResultsChange<IncomeTransactionDb>>,
    private val categoriesId: List<String>,
    private val source: IncomeReportDataSource
) : Flow<List<IncomeCategoryTotal>> {
    /**
     * Grouping is by the mapped IncomeCategory, so categories that map to equal values merge into
     * one total. Incomes without categories are dropped, since firstCategoryIn would throw on
     * them. Totals are absolute, and sortedByDescending is stable, so equal totals keep their
     * order of first appearance.
     */
    override suspend fun collect(collector: FlowCollector<List<IncomeCategoryTotal>>) {
        upstream.collect { value ->
            collector.emit(
                value.list.inCategories(categoriesId)
                    .filter { it.categories.isNotEmpty() }
                    .groupBy { IncomeCategoryMapper.map(it.firstCategoryIn(categoriesId), source.context) }
                    .map { (category, incomes) ->
                        IncomeCategoryTotal(
                            category,
                            AmountAggregator.sumOrNull(incomes.map { source.converted(it) })?.absolute()
                                ?: AmountInfo(BigDecimal.ZERO, source.getUserCurrencyValue())
                        )
                    }
                    .sortedByDescending { it.total.amount }
            )
        }
    }
}

/** The incomes by their first selected category, in the query's order. */
class SortedCategoryFlow(
    private val upstream: Flow<ResultsChange<IncomeTransactionDb>>,
    private val categoriesId: List<String>,
    private val source: IncomeReportDataSource
) : Flow<Map<IncomeCategory, List<IncomeTransactionDb>>> {
    /**
     * Unlike the expense version, keys are mapped before grouping, so equal mapped categories
     * merge their incomes instead of one replacing the other.
     */
    override suspend fun collect(collector: FlowCollector<Map<IncomeCategory, List<IncomeTransactionDb>>>) {
        upstream.collect { value ->
            collector.emit(
                value.list.inCategories(categoriesId)
                    .filter { it.categories.isNotEmpty() }
                    .groupBy { IncomeCategoryMapper.map(it.firstCategoryIn(categoriesId), source.context) }
            )
        }
    }
}

/** The incomes as a report lists them. */
class FilteredTransactionFlow(
    private val upstream: Flow<ResultsChange<IncomeTransactionDb>>,
    private val categoriesId: List<String>,
    private val source: IncomeReportDataSource
) : Flow<List<IncomeTransactionSummary>> {
    /**
     * Every category is mapped, not only the selected ones. id is the hex form of the income's id.
     */
    override suspend fun collect(collector: FlowCollector<List<IncomeTransactionSummary>>) {
        upstream.collect { value ->
            collector.emit(value.list.inCategories(categoriesId).map { income ->
                IncomeTransactionSummary(
                    id = income.id.toHexString(),
                    title = income.title,
                    date = LocalDate.ofEpochDay(income.date),
                    categories = income.categories.map { IncomeCategoryMapper.map(it, source.context) },
                    amount = source.converted(income)
                )
            })
        }
    }
}

/** The incomes by month, in the query's order. */
class SortedMonthFlow(
    private val upstream: Flow<ResultsChange<IncomeTransactionDb>>,
    private val categoriesId: List<String>,
    private val source: IncomeReportDataSource
) : Flow<Map<YearMonth, List<IncomeTransactionDb>>> {
    /**
     * Months appear in the order of their first income in the query, and each month's list keeps
     * the query's order.
     */
    override suspend fun collect(collector: FlowCollector<Map<YearMonth, List<IncomeTransactionDb>>>) {
        upstream.collect { value ->
            collector.emit(value.list.inCategories(categoriesId).groupBy { YearMonth.from(LocalDate.ofEpochDay(it.date)) })
        }
    }
}
