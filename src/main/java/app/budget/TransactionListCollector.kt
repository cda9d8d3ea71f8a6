/*
 * Pulls the object out of each single-query change notification and forwards it to the wrapped
 * collector.
 */
package app.budget

import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import io.realm.kotlin.notifications.SingleQueryChange
import kotlinx.coroutines.flow.FlowCollector

class TransactionListCollector(
    private val collector: FlowCollector<RecurringExpenseTransactionDb>
) :
    FlowCollector<SingleQueryChange<RecurringExpenseTransactionDb>> {
    override suspend fun emit(value: SingleQueryChange<RecurringExpenseTransactionDb>) {
        // When obj is null, the elvis return leaves emit before the collector is called, so that
        // change emits nothing.
        collector.emit(
            value
                .obj ?: return
        )
    }
}
