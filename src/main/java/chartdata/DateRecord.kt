package chartdata

import app.transactions.Transaction
import java.math.BigDecimal
import java.time.LocalDate

/** The transactions of one day of an expense/income chart and their total. */
data class DateRecord(
    val date: LocalDate,
    val total: BigDecimal,
    val transactions: List<Transaction>,
)

/** Incomes, expenses and their difference (balance) of one period of a wallet-balance chart. */
data class DayRecord(
    val day: LocalDate,
    val income: BigDecimal,
    val expense: BigDecimal,
    val balance: BigDecimal,
)
