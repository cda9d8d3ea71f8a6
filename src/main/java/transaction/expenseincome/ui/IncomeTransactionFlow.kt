/*
 * Exposes an IncomeTransaction flow as a TransactionDetail flow; each collection wraps the
 * downstream collector in IncomeTransactionCollector, so values are converted one at a time.
 */
package transaction.expenseincome.ui

import app.transactions.IncomeTransaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IncomeTransactionFlow(
    private val upstream: Flow<IncomeTransaction>,
) : Flow<TransactionDetail> {
    override suspend fun collect(collector: FlowCollector<TransactionDetail>) {
        upstream.collect(IncomeTransactionCollector(collector))
    }
}
