package app.budget

import Lc.g_2
import app.transactions.ExpenseTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import kotlinx.coroutines.flow.FlowCollector

class TransactionMapCollectorB(
    private val downstream: FlowCollector<List<ExpenseTransaction>>,
    private val repository: ExpenseTransactionRepository
) :
    FlowCollector<g_2<ExpenseTransactionDb>> {
    override suspend fun emit(value: g_2<ExpenseTransactionDb>) {
        downstream.emit(
            value
                .a()
                .map {
                    repository.transactionMapper.toExpenseDomain(it)
                }
        )
    }
}
