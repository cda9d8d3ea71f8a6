package app.budget

import Lc.j_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransactionListFlow(
    private val upstream: Flow<j_2<RecurringExpense>>
) :
    Flow<RecurringExpense> {
    override suspend fun collect(collector: FlowCollector<RecurringExpense>) {
        upstream.collect(TransactionListCollector(collector))
    }

}
