/*
 * Reduces each Realm result change of expense transactions to the one matching transaction with
 * the largest converted amount and forwards it to a downstream collector. Every emission filters
 * by category, ranks by amount, maps through the repository's mapper and then emits, emitting null
 * when nothing matches.
 */
package app.budget

import budget.ExpenseTransactionRepository
import app.transactions.ExpenseTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.FlowCollector

class MaxAmountCollector(
    private val collector: FlowCollector<ExpenseTransaction?>,
    private val categoryIds: List<String>,
    private val repository: ExpenseTransactionRepository
) : FlowCollector<ResultsChange<ExpenseTransactionDb>> {
    override suspend fun emit(value: ResultsChange<ExpenseTransactionDb>) {
        val filteredTransactions = value.list.filter {
            // A transaction matches when any of its categories' hex ids is in categoryIds, so an
            // empty categoryIds matches nothing.
            it.categories.any { category -> category.id.toHexString() in categoryIds }
        }
        // Picks the matching transaction with the largest absolute converted amount
        val maxTransaction = filteredTransactions.maxByOrNull {
            // The wallet-converted amount is passed only when present, and abs makes a -50 amount
            // outrank a 30 one.
            repository.amountInfoService.convertAmount(
                it.transactionAmount!!,
                listOfNotNull(it.walletConvertedAmount)
            ).amount.abs()
        }
        // No match leaves maxTransaction null, so null is emitted rather than skipping the
        // emission.
        collector.emit(maxTransaction?.let { repository.transactionMapper.toExpenseDomain(it) })
    }
}
