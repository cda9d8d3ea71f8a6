package app.chart.info

import app.ui.transactions.DateWithTransactionsUi
import java.math.BigDecimal
import java.time.LocalDate

/** Incomes, expenses and balance of one day of a wallet-balance chart. */
data class DailyRecord(
    val day: LocalDate,
    val income: BigDecimal,
    val expense: BigDecimal,
    val balance: BigDecimal,
)

/** The list under a bar chart: the transactions day by day, or the wallets' daily records. */
sealed interface ResultSet {
    data object Empty : ResultSet
    data class DaysResult(val data: List<DateWithTransactionsUi>) : ResultSet
    data class RecordsResult(val data: List<DailyRecord>) : ResultSet
}
