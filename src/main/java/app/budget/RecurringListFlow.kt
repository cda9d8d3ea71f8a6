package app.budget

import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecurringListFlow(
    private val upstream: Flow<RecurringExpenseTransactionDb>
) :
    Flow<List<RecurringExpense>> {
    override suspend fun collect(collector: FlowCollector<List<RecurringExpense>>) {
        upstream.collect(RecurringListCollector(collector))
    }
}
