package app.budget

import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import kotlinx.coroutines.flow.FlowCollector

class RecurringListCollector(
    private val collector: FlowCollector<List<RecurringExpense>>
) :
    FlowCollector<RecurringExpenseTransactionDb> {
    override suspend fun emit(value: RecurringExpenseTransactionDb) {
        collector.emit(
            value
                .items
                .toList()
        )
    }
}
