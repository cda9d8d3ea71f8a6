/*
 * Passes on the object held in each Realm single-query change, so downstream collectors see plain
 * objects rather than change wrappers.
 */
package app.budget

import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb
import io.realm.kotlin.notifications.SingleQueryChange
import kotlinx.coroutines.flow.FlowCollector

class IncomeResultCollector(
    private val collector: FlowCollector<RecurringIncomeTransactionDb?>
) : FlowCollector<SingleQueryChange<RecurringIncomeTransactionDb>> {
    override suspend fun emit(value: SingleQueryChange<RecurringIncomeTransactionDb>) {
        // obj may be null, so the downstream type allows null.
        collector.emit(value.obj)
    }
}
