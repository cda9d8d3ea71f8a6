package app.budget.diary

import app.transactions.Transaction
import com.velreto.valdato.core.presentation.component.filter_box.FilteredTransactions
import app.ledger.AbstractTransaction as DiaryEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import category.ui.CategoryUi
import app.wallet.Wallet2

/**
 * Combines six upstream flows into one `List<DiaryEntry>` per emission.
 *
 * Upstream is the six-element `[expense transactions, income transactions,
 * remaining transactions, filter selection, category UI list, wallet UI list]`.
 * The filter selection picks which transactions go to [builder].
 */
class CombinedFilterFlow(
    private val flows: Array<Flow<Any>>,
    private val builder: FilterTransactionManager,
) : Flow<List<DiaryEntry>> {
    override suspend fun collect(collector: FlowCollector<List<DiaryEntry>>) {
        combine(
            flows = *flows,
            transform = {
                val expenseTxs = it[0] as List<Transaction>
                val incomeTxs = it[1] as List<Transaction>
                val remainingTxs = it[2] as List<Transaction>
                val selected = it[3] as FilteredTransactions
                val categories = it[4] as List<CategoryUi>
                val wallets = it[5] as List<Wallet2>
                val all = when (selected) {
                    FilteredTransactions.AllTransactions -> expenseTxs + incomeTxs + remainingTxs
                    FilteredTransactions.ExpenseTransactions -> expenseTxs
                    FilteredTransactions.IncomeTransactions -> incomeTxs
                }
                val walletsAsInfo = wallets.map { w -> w.id }
                val categoriesAsInfo = categories.map { c -> c.id }
                builder.build(all, walletsAsInfo, categoriesAsInfo)
            }
        ).collect(collector)
    }
}
