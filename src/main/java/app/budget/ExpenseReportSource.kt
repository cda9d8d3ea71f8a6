/*
 * Reads expense transactions from a Realm database for reports and returns each live result set as
 * a Flow. Every method runs the same two-step query: an inclusive epoch-day date range, then a
 * filter on a set of wallet ids. Some methods also sort by date ascending. Most hand the results
 * to a helper flow type along with the category id filter, while groupedExpenses filters, groups
 * and sums inline. Each call starts its own query, so calls share no state.
 */
package app.budget

import android.content.Context
import app.category.mapper.ExpenseCategoryMapper
import app.category.model.ExpenseCategory
import app.common.EntityId
import app.common.create
import app.currency.GetUserCurrencyUseCase
import app.money.AmountAggregator
import app.money.AmountInfo
import database.RealmDatabase
import app.transaction.mapper.ConvertedAmountService
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.Sort
import java.math.BigDecimal
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The context, converter and currency use case are internal so that helper flows given this source
 * can reach them.
 */
class ExpenseReportSource(
    internal val context: Context,
    private val realmDb: RealmDatabase,
    internal val amountInfoService: ConvertedAmountService,
    internal val getUserCurrencyValue: GetUserCurrencyUseCase,
) : ExpenseReportApi {

    override fun walletExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<AmountInfo> {

        // BETWEEN is inclusive, so epoch days 0 and 6 match stored days 0 through 6. The second
        // query keeps only expenses whose wallet _id is among the given ids, each built with
        // EntityId.create.
        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .query("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .find().asFlow()

        // The category ids are not applied in the query; they go to the wrapper together with this
        // source.
        return CategoryFilterFlow(results, this, categoriesId)
    }

    override fun sortedWalletExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<ExpenseTransactionDb>> {


        // Same range and wallet query as walletExpenses, but sorted by date ascending before
        // becoming a Flow, so the wrapper receives expenses oldest first.
        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .query("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .sort("date", Sort.ASCENDING)
            .find().asFlow()

        // Only the results and category ids are passed here, not this source.
        return ExpenseListFlow(results, categoriesId)
    }


    override fun ungroupedExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<AmountInfo>> {


        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .query("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .find().asFlow()

        return ExpenseAmountsFlow(results, categoriesId, this)
    }

    /**
     * Also sorted by date ascending; the wrapper gets the category ids and this source.
     */
    override fun sortedCategoryExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Map<ExpenseCategory, List<ExpenseTransactionDb>>> {


        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .query("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .sort("date", Sort.ASCENDING)
            .find().asFlow()

        return ExpenseSortedCategoryFlow(results, categoriesId, this)
    }


    override fun groupedExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Map<ExpenseCategory, AmountInfo>> {


        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .query("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .find().asFlow()

        // Each emission of the live results rebuilds the whole category map from scratch.
        val x = results.map {
            it.list
                .filter { expense ->
                    if (categoriesId.isEmpty()) {
                        true
                    } else {
                        // Otherwise an expense is kept when any of its categories has a hex id in
                        // the list; with ids [a], an expense tagged [b, a] passes.
                        expense.categories.any { category ->
                            categoriesId.contains(category.id.toHexString())
                        }
                    }
                }
                .filter {
                    // Expenses without categories are dropped even when no category filter was
                    // given, so they never appear in the map.
                    it.categories.isNotEmpty()
                }
                .groupBy { expense -> expense.firstCategoryIn(categoriesId) }
                .mapKeys { expense -> ExpenseCategoryMapper.map(expense.key, context) }
                .mapValues { expense ->
                    expense.value.map { expenseValue ->
                        amountInfoService.convertAmount(
                            expenseValue.transactionAmount!!,
                            listOf(expenseValue.walletConvertedAmount)
                        )
                    }
                }
                // Categories without any amount fall back to zero in the user's currency
                .mapValues {
                    AmountAggregator.sum(it.value)
                        ?: AmountInfo(
                            BigDecimal.ZERO,
                            getUserCurrencyValue()
                        )
                }
        }
        return x
    }

    override fun dailyExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Map<LocalDate, AmountInfo>> {

        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .query("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .find().asFlow()

        // Daily bucketing is left to the wrapper, which receives this source and the category ids.
        return ExpenseDailyFlow(results, categoriesId, this)
    }

    override fun monthlyExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Map<YearMonth, AmountInfo>> {
        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .query("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .find().asFlow()

        // Month grouping is likewise left to the wrapper.
        return ExpenseMonthGroupedFlow(results, categoriesId, this)
    }

    override fun filteredExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<ExpenseTransactionDb>> {
        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .query("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .find().asFlow()

        // Unsorted counterpart of sortedWalletExpenses, wrapped in the same ExpenseListFlow type.
        return ExpenseListFlow(results, categoriesId)
    }
}
