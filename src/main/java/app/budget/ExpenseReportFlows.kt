/*
 * Wraps a Realm results flow in several report flows, all built the same way: on each
 * ResultsChange the whole current result list is filtered again and then grouped, converted or
 * passed on, so an emission is a full snapshot and never a diff. ExpenseReportSource supplies the
 * currency conversion, the user's currency and the context for mapping categories. Every collect
 * subscribes to the upstream anew.
 */
package app.budget

import app.category.mapper.ExpenseCategoryMapper
import app.category.model.ExpenseCategory
import app.money.AmountAggregator
import app.money.AmountInfo
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import io.realm.kotlin.notifications.ResultsChange
import java.math.BigDecimal
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// The flows of ExpenseReportSource: each keeps the expenses having one of the chosen categories (all when none is
// chosen) and emits again whenever the query's results change. Amounts are converted to the user's currency.

private fun List<ExpenseTransactionDb>.inCategories(categoriesId: List<String>) =
    filter { expense -> categoriesId.isEmpty() || expense.categories.any { categoriesId.contains(it.id.toHexString()) } }

/** The first of the expense's categories that [categoriesId] selects; with none selected, its first. */
internal fun ExpenseTransactionDb.firstCategoryIn(categoriesId: List<String>) =
    categories.firstOrNull { categoriesId.contains(it.id.toHexString()) } ?: categories.first()

/**
 * Every expense must carry a transactionAmount, or the !! throws; the wallet's converted amount is
 * handed to convertAmount as the only candidate.
 */
private suspend fun ExpenseReportSource.converted(expense: ExpenseTransactionDb): AmountInfo =
    amountInfoService.convertAmount(expense.transactionAmount!!, listOf(expense.walletConvertedAmount))

/**
 * Sums a group's converted amounts and passes the sum through absolute(); when sumOrNull gives
 * null, as for an empty list, the total is a zero in the user's currency.
 */
private suspend fun ExpenseReportSource.total(expenses: List<ExpenseTransactionDb>): AmountInfo =
    AmountAggregator.sumOrNull(expenses.map { converted(it) })?.absolute() ?: AmountInfo(BigDecimal.ZERO, getUserCurrencyValue())

/** The expenses' total of each month. */
class ExpenseMonthGroupedFlow(
    private val upstream: Flow<ResultsChange<ExpenseTransactionDb>>,
    private val categoriesId: List<String>,
    private val source: ExpenseReportSource
) : Flow<Map<YearMonth, AmountInfo>> {
    // it.date is an epoch-day count, so epoch days 0 and 30 share one month key and day 31 starts
    // the next. groupBy keeps keys in the order they first appear, which is the query's order.
    override suspend fun collect(collector: FlowCollector<Map<YearMonth, AmountInfo>>) {
        upstream.collect { value ->
            collector.emit(
                value.list.inCategories(categoriesId)
                    .groupBy { YearMonth.from(LocalDate.ofEpochDay(it.date)) }
                    .mapValues { (_, expenses) -> source.total(expenses) }
            )
        }
    }
}

/** The expenses' total of each day. */
class ExpenseDailyFlow(
    private val upstream: Flow<ResultsChange<ExpenseTransactionDb>>,
    private val categoriesId: List<String>,
    private val source: ExpenseReportSource
) : Flow<Map<LocalDate, AmountInfo>> {
    /**
     * The same as the monthly flow, keyed by single day. Each total is computed one group after
     * another, with a suspending conversion per expense.
     */
    override suspend fun collect(collector: FlowCollector<Map<LocalDate, AmountInfo>>) {
        upstream.collect { value ->
            collector.emit(
                value.list.inCategories(categoriesId)
                    .groupBy { LocalDate.ofEpochDay(it.date) }
                    .mapValues { (_, expenses) -> source.total(expenses) }
            )
        }
    }
}

/** Each expense's amount, ungrouped. */
class ExpenseAmountsFlow(
    private val upstream: Flow<ResultsChange<ExpenseTransactionDb>>,
    private val categoriesId: List<String>,
    private val source: ExpenseReportSource
) : Flow<List<AmountInfo>> {
    /**
     * One converted amount per kept expense, in query order, with no absolute() applied, so signs
     * stay as convertAmount returns them.
     */
    override suspend fun collect(collector: FlowCollector<List<AmountInfo>>) {
        upstream.collect { value ->
            collector.emit(value.list.inCategories(categoriesId).map { source.converted(it) })
        }
    }
}

/** The expenses themselves, in the query's order. */
class ExpenseListFlow(
    private val upstream: Flow<ResultsChange<ExpenseTransactionDb>>,
    private val categoriesId: List<String>
) : Flow<List<ExpenseTransactionDb>> {
    /**
     * Needs no source because nothing is converted or mapped.
     */
    override suspend fun collect(collector: FlowCollector<List<ExpenseTransactionDb>>) {
        upstream.collect { value -> collector.emit(value.list.inCategories(categoriesId)) }
    }
}

/** The expenses by their first selected category, in the query's order. */
class ExpenseSortedCategoryFlow(
    private val upstream: Flow<ResultsChange<ExpenseTransactionDb>>,
    private val categoriesId: List<String>,
    private val source: ExpenseReportSource
) : Flow<Map<ExpenseCategory, List<ExpenseTransactionDb>>> {
    /**
     * Expenses without categories are dropped first, since firstCategoryIn calls
     * categories.first() and would throw on them. With selection [B], an expense in [A, B] is
     * keyed under B; with no selection, under A. If two database categories map to equal
     * ExpenseCategory values, mapKeys keeps only the list of the last one.
     */
    override suspend fun collect(collector: FlowCollector<Map<ExpenseCategory, List<ExpenseTransactionDb>>>) {
        upstream.collect { value ->
            collector.emit(
                value.list.inCategories(categoriesId)
                    .filter { it.categories.isNotEmpty() }
                    .groupBy { it.firstCategoryIn(categoriesId) }
                    .mapKeys { (category, _) -> ExpenseCategoryMapper.map(category, source.context) }
            )
        }
    }
}
