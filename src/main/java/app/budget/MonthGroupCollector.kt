/*
 * Turns each batch of income transaction query results into per-month totals for a downstream
 * collector. Transactions are optionally filtered by category, grouped by the calendar month of
 * their epoch-day date, converted through the source's amount service, summed and made absolute.
 */
package app.budget

import aggregate.totalOrNull
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import java.math.BigDecimal
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.FlowCollector
import app.money.AmountInfo
import io.realm.kotlin.notifications.ResultsChange as QueryResults

class MonthGroupCollector(
    private val collector: FlowCollector<Map<YearMonth, AmountInfo>>,
    private val categoriesId: List<String>,
    private val source: IncomeReportDataSource
) : FlowCollector<QueryResults<IncomeTransactionDb>> {
    /**
     * Each query change recomputes the whole map from the full current list and emits it once.
     */
    override suspend fun emit(value: QueryResults<IncomeTransactionDb>) {

        collector.emit(
            value.list
                .filter {
                    // An empty id list keeps every transaction; otherwise one passes if any of its
                    // categories has a matching hex id.
                    if (categoriesId.isNotEmpty()) {
                        it.categories.any { category ->
                            categoriesId.contains(category.id.toHexString())
                        }
                    } else {
                        true
                    }
                }
                .groupBy { YearMonth.from(LocalDate.ofEpochDay(it.date)) }
                .mapValues { (_, values) ->
                    values
                        .map { transaction ->
                            source.amountInfoService.convertAmount(
                                transaction.transactionAmount!!,
                                listOf(transaction.walletConvertedAmount)
                            )
                        }
                        .let { amountsInfo ->
                            amountsInfo.totalOrNull()?.absolute() ?: run {
                                // Months without transactions get no key at all; this zero in the
                                // user's currency only covers a group whose total is null.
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
