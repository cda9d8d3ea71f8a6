package app.budget.diary

import app.money.AmountInfo
import budget.scheduled.ScheduledTransactionsWithTotal

/** What the diary shows besides its transactions: the scheduled ones of the range and the range's total. */
data class DashboardUiState(
    val scheduledTransactions: ScheduledTransactionsWithTotal? = null,
    val balance: AmountInfo? = null,
)
