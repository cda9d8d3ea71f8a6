package budget.scheduled

import app.money.AmountInfo

/**
 * Domain model containing scheduled transactions and their total.
 */
data class ScheduledTransactionsWithTotal(
    val scheduledTransactions: List<ScheduledRecurringTransaction>,
    val total: AmountInfo
)
