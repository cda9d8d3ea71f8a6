/*
 * For each recurring income object received, emits the income transactions linked to it as a
 * database list.
 */
package app.budget

import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import kotlinx.coroutines.flow.FlowCollector

class RecurringIncomeListCollector(
    private val collector: FlowCollector<List<IncomeTransactionDb>>
) : FlowCollector<RecurringIncomeTransactionDb> {
    override suspend fun emit(value: RecurringIncomeTransactionDb) {
        // toList builds a new List from incomeTransactions at the moment of each emission.
        collector.emit(value.incomeTransactions.toList())
    }
}
