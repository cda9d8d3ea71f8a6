/*
 * Converts transactions into per-date UI groups. SummaryMapper does the grouping and computes the
 * totals, and each group's transactions become UI items in the user currency scope.
 */
package app.category.info

import app.summary.SummaryMapper
import app.transactions.Transaction
import app.ui.transactions.CurrencyScope
import app.ui.transactions.DateWithTransactionsUi
import app.ui.transactions.toTransactionUi

class MapToSummarySuspend(private val summaryMapper: SummaryMapper) :
    suspend (List<Transaction>) -> List<DateWithTransactionsUi> {
    override suspend fun invoke(list: List<Transaction>): List<DateWithTransactionsUi> {
        // Group order and dateTotal are kept exactly as summaryMapper.group returns them; this
        // step only reshapes each group.
        return summaryMapper.group(list)
            .map {
                DateWithTransactionsUi(
                    it.date,
                    it.transactions.map { it.toTransactionUi(CurrencyScope.User) },
                    it.dateTotal
                )
            }
    }
}
