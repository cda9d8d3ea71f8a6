/*
 * Turns each Realm results change into a list of income domain transactions limited to the given
 * category ids and passes it to the wrapped downstream collector.
 */
package app.budget

import app.transactions.IncomeTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.FlowCollector

class IncomeTransactionCategoryFilterCollector(
    private val collector: FlowCollector<List<IncomeTransaction>>,
    private val categoryIds: List<String>,
    private val repository: IncomeRepositoryImpl
) : FlowCollector<ResultsChange<IncomeTransactionDb>> {
    // Keeps transactions with a selected category, then keeps only the selected categories on each
    override suspend fun emit(value: ResultsChange<IncomeTransactionDb>) {
        // An empty categoryIds list turns off both filters, so every transaction passes with all
        // of its categories. For example, ids ["a"] and a transaction in categories "a" and "b"
        // emit that transaction with only category "a".
        collector.emit(
            value.list
                .filter { db ->
                    categoryIds.isEmpty() || db.categories.any { it.id.toHexString() in categoryIds }
                }
                .map { repository.transactionMapper.toIncomeDomain(it) }
                .map { income ->
                    income.copy(categories = income.categories.filter { categoryIds.isEmpty() || it.id in categoryIds })
                }
        )
    }
}
