package app.budget

import android.content.Context
import app.category.mapper.ExpenseCategoryMapper
import app.common.EntityId
import app.common.create
import app.currency.GetUserCurrencyUseCase
import app.money.AmountAggregator
import app.money.AmountInfo
import database.RealmDatabase
import app.transaction.mapper.ConvertedAmountService
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import io.realm.kotlin.query.Sort
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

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
    ): Flow<Any> {

        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .where("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .find().asFlow()

        return CategoryFilterFlow(results, this, categoriesId)
    }

    override fun sortedWalletExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Any> {


        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .where("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .sort("date", Sort.ASCENDING)
            .find().asFlow()

        return InfoScreenLambda11(results, categoriesId, this)
    }


    override fun ungroupedExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Any> {


        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .where("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .find().asFlow()

        return InfoScreenLambda4(results, categoriesId, this)
    }

    override fun sortedCategoryExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Any> {


        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .where("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .sort("date", Sort.ASCENDING)
            .find().asFlow()

        return InfoScreenLambda12(results, categoriesId, this)
    }


    override fun groupedExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Any> {


        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .where("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .find().asFlow()

        val x = results.map {
            it.list
                .filter { expense ->
                    if (categoriesId.isEmpty()) {
                        true
                    } else {
                        expense.categories.any { category ->
                            categoriesId.contains(category.id.toString())
                        }
                    }
                }
                .filter {
                    it.categories.isNotEmpty()
                }
                .groupBy { expense -> expense.categories.first() }
                .mapKeys { expense -> ExpenseCategoryMapper.map(expense.key, context) }
                .mapValues { expense ->
                    expense.value.map { expenseValue ->
                        amountInfoService.convertAmount(
                            expenseValue.amountInfo!!,
                            listOf(expenseValue.wallet)
                        )
                    }
                }
                // Categories without any amount fall back to zero in the user's currency
                .mapValues {
                    AmountAggregator.sum(it.value)
                        ?: AmountInfo(
                            BigDecimal.ZERO,
                            getUserCurrencyValue.execute()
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
    ): Flow<Map<String, List<ExpenseTransactionDb>>> {

        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .where("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .find().asFlow()

        return InfoScreenLambda10(results, categoriesId, this)
    }

    override fun monthlyExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Any> {
        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .where("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .find().asFlow()

        return InfoScreenLambda2(results, categoriesId, this)
    }

    override fun filteredExpenses(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<Any> {
        val results = realmDb.query<ExpenseTransactionDb>(
            "date BETWEEN {$0, $1}",
            startDate.toEpochDay(),
            endDate.toEpochDay()
        )
            .where("wallet._id IN $0", walletsId.map { EntityId.create(it) })
            .find().asFlow()

        return InfoScreenLambda3(results, categoriesId, this)
    }
}
