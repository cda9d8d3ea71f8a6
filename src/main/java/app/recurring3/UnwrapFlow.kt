package app.recurring3

import Lc.j_2
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringIncomeDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper to unwrap the object carried by each change
 */
class UnwrapFlow(
    private val baseFlow: Flow<j_2<ScheduledRecurringIncomeDb>>
) : Flow<ScheduledRecurringIncomeDb?> {

    override suspend fun collect(collector: FlowCollector<ScheduledRecurringIncomeDb?>) {
        baseFlow.collect(ValueUnwrapCollector(collector))
    }
}

/**
 * Collector to unwrap the object carried by each change
 */
class ValueUnwrapCollector(
    private val collector: FlowCollector<ScheduledRecurringIncomeDb?>
) : FlowCollector<j_2<ScheduledRecurringIncomeDb>> {

    override suspend fun emit(value: j_2<ScheduledRecurringIncomeDb>) {
        val item = value.a()
        collector.emit(item)
    }
}
