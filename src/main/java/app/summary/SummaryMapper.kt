/*
 * Declares how a list of transactions is grouped into date entries.
 */
package app.summary

import app.ledger.DateAndTransactions
import app.transactions.Transaction

interface SummaryMapper {
    fun group(transactions: List<Transaction>): List<DateAndTransactions>
}
