/*
 * Turns a stream of result changes for database transactions into a stream of single, possibly
 * null, ExpenseTransaction values by passing each change to MaxAmountCollector together with the
 * category ids and repository.
 */
package app.budget

import budget.ExpenseTransactionRepository
import app.transactions.ExpenseTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MaxAmountFlow(
    private val upstream: Flow<ResultsChange<ExpenseTransactionDb>>,
    private val categoryIds: List<String>,
    private val repository: ExpenseTransactionRepository
) : Flow<ExpenseTransaction?> {
    override suspend fun collect(collector: FlowCollector<ExpenseTransaction?>) {
        // A new MaxAmountCollector is built on every collect call, so separate collectors never
        // share one collector instance.
        upstream.collect(MaxAmountCollector(collector, categoryIds, repository))
    }
}
