/*
 * Turns each Realm results change of expense transactions into one summed AmountInfo, keeping only
 * transactions with one of the given category ids. collect wraps the downstream collector so that
 * every upstream emission yields exactly one total.
 */
package app.budget

import io.realm.kotlin.notifications.ResultsChange
import app.money.AmountAggregator
import app.money.AmountInfo
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.math.BigDecimal

/** Keeps the sum of transactions limited to set categories and re-emits whenever the upstream emits. */
internal class CategoryFilterFlow(
    private val upstream: Flow<ResultsChange<ExpenseTransactionDb>>,
    private val expenseReportSource: ExpenseReportSource,
    private val categoryIds: List<String>
) : Flow<AmountInfo> {

    override suspend fun collect(collector: FlowCollector<AmountInfo>) {
        upstream.collect(CategoryFilterCollector(collector, expenseReportSource, categoryIds))
    }

    private class CategoryFilterCollector(
        private val downstream: FlowCollector<AmountInfo>,
        private val expenseReportSource: ExpenseReportSource,
        private val categoryIds: List<String>
    ) : FlowCollector<ResultsChange<ExpenseTransactionDb>> {

        override suspend fun emit(value: ResultsChange<ExpenseTransactionDb>) {
            value.list.mapNotNull {
                // An empty categoryIds list applies no filter, so every transaction passes.
                if (categoryIds.isEmpty()) {
                    return@mapNotNull it
                }
                val categoryList = it.categories
                // With a filter set, transactions without categories are dropped.
                if (categoryList.isEmpty()) {
                    return@mapNotNull null
                }
                // Ids are compared in hex string form, and one matching category is enough to keep
                // the transaction.
                return@mapNotNull if (categoryList.any { category -> category.id.toHexString() in categoryIds }) it else null
            }.map {
                // Each kept transaction is converted together with its wallet-converted amount; a
                // null transactionAmount throws here.
                expenseReportSource.amountInfoService.convertAmount(it.transactionAmount!!, listOf(it.walletConvertedAmount))
            }.let {
                // Falls back to zero in the user's currency when there is nothing to sum
                downstream.emit(AmountAggregator.sumOrNull(it) ?: AmountInfo(BigDecimal.ZERO, expenseReportSource.getUserCurrencyValue()))
            }
        }
    }
}
