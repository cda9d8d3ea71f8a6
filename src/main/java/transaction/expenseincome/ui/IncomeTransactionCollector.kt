/*
 * Adapts a TransactionDetail collector to accept IncomeTransaction values, converting each with
 * toTransactionDetail before passing it on.
 */
package transaction.expenseincome.ui

import app.transactions.IncomeTransaction
import kotlinx.coroutines.flow.FlowCollector

class IncomeTransactionCollector(
    private val collector: FlowCollector<TransactionDetail>,
) : FlowCollector<IncomeTransaction> {
    override suspend fun emit(value: IncomeTransaction) {
        collector.emit(value.toTransactionDetail())
    }
}
