/*
 * Turns a flat list of transactions into day groups for a ledger, newest day first, with each
 * day's transactions newest first and a day total.
 */
package transactionusecase

import app.currency.GetUserCurrencyUseCase
import app.ledger.DateAndTransactions
import app.money.AmountInfo
import app.summary.SummaryMapper
import app.transactions.Transaction
import transactionsummary.calculateTotal
import java.math.BigDecimal

class GroupTransactionsForUserCurrencyUseCase(
    private val getUserCurrency: GetUserCurrencyUseCase
) : SummaryMapper {
    /**
     * When no transaction of a day carries a user amount, the total is zero in the user's
     * currency, and getUserCurrency is called only then. For example, transactions on the 5th and
     * the 3rd give two groups, with the 5th first.
     */
    override fun group(transactions: List<Transaction>): List<DateAndTransactions> =
        transactions
            .groupBy { it.date }
            .toSortedMap(compareByDescending { it })
            .map { (date, dateTransactions) ->
                DateAndTransactions(
                    date = date,
                    transactions = dateTransactions.sortedByDescending { it.time },
                    dateTotal = calculateTotal(dateTransactions)
                        ?: AmountInfo(BigDecimal.ZERO, getUserCurrency())
                )
            }
}
