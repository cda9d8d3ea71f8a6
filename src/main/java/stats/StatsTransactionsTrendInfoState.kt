package stats

import chart.BarChartData
import app.common.CurrencyDigits
import app.money.AmountInfo
import app.statistics.TrendTransactionStats
import app.ui.transactions.DateWithTransactionsUi
import com.velreto.valdato.stats.presentation.StatsType
import java.math.BigDecimal
import java.time.LocalDate

data class StatsTransactionsTrendInfoState(
    val isLoadingChart: Boolean = true,
    val isLoadingDateTotalList: Boolean = true,
    val statsType: StatsType.TransactionsTrend,
    val wallets: List<UiWallet> = emptyList(),
    val selectedWallets: List<UiWallet> = emptyList(),
    val categories: List<UiCategory> = emptyList(),
    val selectedCategories: List<UiCategory> = emptyList(),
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
