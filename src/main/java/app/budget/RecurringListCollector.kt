/*
 * Unwraps each recurring expense record into its individual transaction records and emits them as
 * one list to the wrapped collector, giving one list downstream per upstream record.
 */
package app.budget

import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import kotlinx.coroutines.flow.FlowCollector

class RecurringListCollector(
    private val collector: FlowCollector<List<ExpenseTransactionDb>>
) :
    FlowCollector<RecurringExpenseTransactionDb> {
    override suspend fun emit(value: RecurringExpenseTransactionDb) {
        collector.emit(
            value
                .transactions
                .toList()
        )
    }
}
