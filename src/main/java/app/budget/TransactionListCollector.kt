package app.budget

import Lc.j_2
import kotlinx.coroutines.flow.FlowCollector

class TransactionListCollector(
    private val collector: FlowCollector<RecurringExpense>
) :
    FlowCollector<j_2<RecurringExpense>> {
    override suspend fun emit(value: j_2<RecurringExpense>) {
        collector.emit(
            value
                .a()
        )
    }
}
