/*
 * Holds the wallet trend screen's state; both loading flags start true, and the stats stay null
 * until the view model gets its first daily balances.
 */
package stats

import chartdata.BarChartData
import app.statistics.TrendWalletsStats
import app.wallet.Wallet2
import wallet.WalletUi

data class StatsWalletTrendInfoState(
    val isLoadingChart: Boolean = true,
    val isLoadingDateBalanceList: Boolean = true,
    val wallets: List<WalletUi> = emptyList(),
    val selectedWallets: List<Wallet2> = emptyList(),
    val chartData: BarChartData = BarChartData.Empty,
    val trendWalletsStats: TrendWalletsStats? = null,
    val dateBalanceList: List<PairUiIndexed<DateWithTotalAmountUi>> = emptyList()
)
