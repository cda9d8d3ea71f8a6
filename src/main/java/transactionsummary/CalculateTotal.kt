/*
 * Adds up the user amounts of the transactions that carry one and returns null when none do; the
 * total takes the currency of the first amount.
 */
package transactionsummary

import app.money.AmountInfo
import app.transactions.Transaction
import app.transactions.amount.UserAmountHolder

fun calculateTotal(transactions: List<Transaction>): AmountInfo? {
    val amounts = transactions.filterIsInstance<UserAmountHolder>().map { it.userAmount }
    if (amounts.isEmpty()) return null
    return AmountInfo(
        amount = amounts.sumOf { it.amount },
        currency = amounts.first().currency
    )
}
