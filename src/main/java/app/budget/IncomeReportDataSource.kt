/*
 * Builds income report flows from income transactions stored in Realm. Each public method runs the
 * same base query, which matches an inclusive range of epoch days and a set of wallet ids. It
 * turns the results into a flow of change notifications and passes that flow, the selected
 * category ids and this instance to a wrapper flow that reshapes each snapshot.
 * CategoryGroupedFlow, the only wrapper whose code is here, groups each snapshot by category and
 * sums converted amounts. Its collector reaches context, amountInfoService and
 * getUserCurrencyValue through the source it was given, so those properties are internal rather
 * than private.
 */
package app.budget

import aggregate.totalOrNull
import android.content.Context
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import app.transaction.mapper.ConvertedAmountService
import app.currency.GetUserCurrencyUseCase
import database.RealmDatabase
import domain.IncomeReportSource
import app.common.EntityId
import app.common.fromString
import io.realm.kotlin.query.Sort
import java.math.BigDecimal
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.category.mapper.IncomeCategoryMapper
import app.category.model.IncomeCategory
import app.money.AmountInfo
import io.realm.kotlin.notifications.ResultsChange as QueryResults

/**
 * Holds the database and the conversion and currency dependencies that the report flows read
 * through their source parameter.
 */
class IncomeReportDataSource(
    internal val context: Context,
    private val realmDb: RealmDatabase,
    internal val amountInfoService: ConvertedAmountService,
    internal val getUserCurrencyValue: GetUserCurrencyUseCase,
) : IncomeReportSource {

    /**
     * BETWEEN includes both ends, so start epoch day 19000 and end 19030 match 31 days. Wallet id
     * strings are parsed with EntityId.fromString before they go into the IN clause.
     */
    override fun transactions(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<IncomeTransactionAnalysis>?> {
        // The category filter is not part of the query, so the wrapper receives every transaction
        // in the selected wallets and date range.
        return TransactionFlow(
            upstream = realmDb.query(
                IncomeTransactionDb::class,
                "date BETWEEN {$0, $1}",
                startDate.toEpochDay(),
                endDate.toEpochDay()
            ).query("wallet._id IN $0", walletsId.map { EntityId.fromString(it) }).find().asFlow(),
            source = this,
            categoriesId = categoriesId,
        )
    }

    /**
     * Produces one total per category for each change to the query results.
     */
    override fun categoryGrouped(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Map<IncomeCategory, AmountInfo>> {
        // The results are not sorted here, so each group keeps whatever order the query returns.
        return CategoryGroupedFlow(
            upstream = realmDb.query(
                IncomeTransactionDb::class,
                "date BETWEEN {$0, $1}",
                startDate.toEpochDay(),
                endDate.toEpochDay()
            ).query("wallet._id IN $0", walletsId.map { EntityId.fromString(it) }).find().asFlow(),
            categoriesId = categoriesId,
            source = this
        )
    }

    /**
     * Uses the same date and wallet query as the other methods, passed to a month-keyed wrapper.
     */
    override fun monthGrouped(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Map<YearMonth, AmountInfo>> {
        return MonthGroupedFlow(
            upstream = realmDb.query(
                IncomeTransactionDb::class,
                "date BETWEEN {$0, $1}",
                startDate.toEpochDay(),
                endDate.toEpochDay()
            ).query("wallet._id IN $0", walletsId.map { EntityId.fromString(it) }).find().asFlow(),
            categoriesId = categoriesId,
            source = this
        )
    }

    /**
     * Returns the same base query as a flow of category totals in list form.
     */
    override fun categoryTotals(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<IncomeCategoryTotal>> {
        return CategoryTotalsFlow(
            upstream = realmDb.query(
                IncomeTransactionDb::class,
                "date BETWEEN {$0, $1}",
                startDate.toEpochDay(),
                endDate.toEpochDay()
            ).query("wallet._id IN $0", walletsId.map { EntityId.fromString(it) }).find().asFlow(),
            categoriesId = categoriesId,
            source = this
        )
    }

    /**
     * Unlike the grouped variants, the results are sorted by date before they reach the wrapper.
     */
    override fun sortedCategory(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Map<IncomeCategory, List<IncomeTransactionDb>>> {
        // The ascending date sort is applied before find, so each snapshot the wrapper receives is
        // ordered oldest first.
        return SortedCategoryFlow(
            upstream = realmDb.query(
                IncomeTransactionDb::class,
                "date BETWEEN {$0, $1}",
                startDate.toEpochDay(),
                endDate.toEpochDay()
            )
                .query("wallet._id IN $0", walletsId.map { EntityId.fromString(it) })
                .sort(
                    "date",
                    Sort.ASCENDING
                ).find().asFlow(),
            categoriesId = categoriesId,
            source = this
        )
    }

    /**
     * Uses the unsorted base query, passed to the summary wrapper together with the category ids.
     */
    override fun filteredTransactions(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<IncomeTransactionSummary>> {
        return FilteredTransactionFlow(
            upstream = realmDb.query(
                IncomeTransactionDb::class,
                "date BETWEEN {$0, $1}",
                startDate.toEpochDay(),
                endDate.toEpochDay()
            ).query("wallet._id IN $0", walletsId.map { EntityId.fromString(it) }).find().asFlow(),
            categoriesId = categoriesId,
            source = this
        )
    }

    /**
     * Keyed by month like monthGrouped, but this variant carries the raw transactions and sorts
     * them by date.
     */
    override fun sortedMonth(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Map<YearMonth, List<IncomeTransactionDb>>> {
        // The query is sorted ascending by date, so each snapshot reaches the wrapper oldest
        // first.
        return SortedMonthFlow(
            upstream = realmDb.query(
                IncomeTransactionDb::class,
                "date BETWEEN {$0, $1}",
                startDate.toEpochDay(),
                endDate.toEpochDay()
            )
                .query("wallet._id IN $0", walletsId.map { EntityId.fromString(it) })
                .sort(
                    "date",
                    Sort.ASCENDING
                ).find().asFlow(),
            categoriesId = categoriesId,
            source = this
        )
    }

    /**
     * A cold flow: every call to collect subscribes to the upstream Realm results again.
     */
    class CategoryGroupedFlow(
        private val upstream: Flow<QueryResults<IncomeTransactionDb>>,
        private val categoriesId: List<String>,
        private val source: IncomeReportDataSource
    ) : Flow<Map<IncomeCategory, AmountInfo>> {
        /**
         * Each upstream emission is transformed and forwarded in order, with no buffering between
         * the two.
         */
        override suspend fun collect(collector: FlowCollector<Map<IncomeCategory, AmountInfo>>) {
            upstream.collect(
                CategoryGroupCollector(
                    collector = collector,
                    categoriesId = categoriesId,
                    source = source
                )
            )
        }

        /**
         * Turns each results snapshot into a single map from category to total amount.
         */
        class CategoryGroupCollector(
            private val collector: FlowCollector<Map<IncomeCategory, AmountInfo>>,
            private val categoriesId: List<String>,
            private val source: IncomeReportDataSource
        ) : FlowCollector<QueryResults<IncomeTransactionDb>> {
            /**
             * Runs once per Realm change notification, including the first one, and rebuilds the
             * whole map from value.list each time.
             */
            override suspend fun emit(value: QueryResults<IncomeTransactionDb>) {
                // Example: with categoriesId set to [A], a transaction in [B, A] is kept, a
                // transaction in [B] is dropped and one with no categories is always dropped. The
                // survivors are grouped by firstCategoryIn, the group keys are mapped with the
                // context, and each group's converted amounts are summed.
                collector.emit(
                    value.list
                        .filter { it.categories.isNotEmpty() }
                        .filter { item ->
                            // Keep transactions having at least one of the selected categories
                            if (categoriesId.isNotEmpty()) {
                                // Matching compares each category id in hex form against the given
                                // strings, so callers must pass hex ids.
                                item.categories.any { category ->
                                    categoriesId.contains(category.id.toHexString())
                                }
                            } else {
                                // An empty selection turns off category filtering, though
                                // transactions with no categories have already been removed.
                                true
                            }
                        }
                        .groupBy { item -> item.firstCategoryIn(categoriesId) }
                        .mapKeys { (category, _) ->
                            IncomeCategoryMapper.map(
                                category,
                                source.context
                            )
                        }
                        .mapValues { (_, values) ->
                            values.map { transaction ->
                                source.amountInfoService.convertAmount(
                                    transaction.transactionAmount!!,
                                    listOf(transaction.walletConvertedAmount)
                                )
                            }.let { amountsInfo ->
                                amountsInfo.totalOrNull() ?: run {
                                    // Used when totalOrNull returns null. The group then reports
                                    // zero in the user's currency instead of being dropped.
                                    AmountInfo(
                                        BigDecimal.ZERO,
                                        source.getUserCurrencyValue()
                                    )
                                }
                            }
                        }
                )
            }
        }
    }
}
