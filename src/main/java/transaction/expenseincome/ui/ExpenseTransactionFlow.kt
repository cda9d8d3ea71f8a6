/*
 * Exposes an ExpenseTransaction flow as a TransactionDetail flow; each collection wraps the
 * downstream collector in ExpenseTransactionCollector, so values are converted one at a time.
 */
package transaction.expenseincome.ui

import app.transactions.ExpenseTransaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExpenseTransactionFlow(
    private val upstream: Flow<ExpenseTransaction>
) : Flow<TransactionDetail> {
    override suspend fun collect(collector: FlowCollector<TransactionDetail>) {
        upstream.collect(ExpenseTransactionCollector(collector))
    }
}
