/*
 * Adapts a TransactionDetail collector to accept ExpenseTransaction values, converting each with
 * toTransactionDetail before passing it on.
 */
package transaction.expenseincome.ui

import app.transactions.ExpenseTransaction
import kotlinx.coroutines.flow.FlowCollector

class ExpenseTransactionCollector(
    private val collector: FlowCollector<TransactionDetail>,
) : FlowCollector<ExpenseTransaction> {
    override suspend fun emit(value: ExpenseTransaction) {
        collector.emit(value.toTransactionDetail())
    }
}
