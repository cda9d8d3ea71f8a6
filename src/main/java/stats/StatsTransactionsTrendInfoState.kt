/*
 * Immutable state for a transaction-trend statistics view. It holds separate loading flags for the
 * chart and the per-date totals list, the wallet and category choices with their selections, the
 * chart data, optional trend stats and the transactions of one selected date.
 */
package stats

import chartdata.BarChartData
import app.category.model.Category
import app.category.model.ParentCategory
import app.common.CurrencyDigits
import app.money.AmountInfo
import app.statistics.TrendTransactionStats
import app.ui.transactions.DateWithTransactionsUi
import app.wallet.Wallet2
import wallet.WalletUi
import com.velreto.valdato.stats.presentation.StatsType
import java.math.BigDecimal
import java.time.LocalDate

/**
 * Only statsType must be passed. The default selected date is LocalDate.now(), read on each
 * construction that omits it, with an empty list and a zero amount in
 * CurrencyDigits.currencyCode().
 */
data class StatsTransactionsTrendInfoState(
    val isLoadingChart: Boolean = true,
    val isLoadingDateTotalList: Boolean = true,
    val statsType: StatsType.TransactionsTrend,
    val wallets: List<WalletUi> = emptyList(),
    val selectedWallets: List<Wallet2> = emptyList(),
    val categories: List<ParentCategory> = emptyList(),
    val selectedCategories: List<Category> = emptyList(),
    val chartData: BarChartData = BarChartData.Empty,
    val transactionTrendStats: TrendTransactionStats? = null,
    val dateTotalList: List<PairUiIndexed<DateWithTotalAmountUi>> = emptyList(),
    val selectedDateTransactions: DateWithTransactionsUi = DateWithTransactionsUi(
        date = LocalDate.now(),
        emptyList(),
        AmountInfo(
            BigDecimal.ZERO,
            CurrencyDigits.currencyCode()
        )
    ),
)
