package app.stats.state

import chartdata.ChartData
import app.statistics.BreakDownCategoryStats
import com.velreto.valdato.stats.presentation.StatsType
import com.velreto.valdato.wallet.data.db.realm.model.Wallet

data class StatsBreakdownInfoState(
    val isLoadingChart: Boolean = true,
    val isLoadingCategoryTotalList: Boolean = true,
    val statsType: StatsType.CategoryBreakdown,
    val wallets: List<Wallet> = listOf(),
    val selectedWallets: List<Wallet> = listOf(),
    val categories: List<Any> = listOf(),
    val selectedCategories: List<Any> = listOf(),
    val chartData: ChartData = ChartData(),
    val breakDownCategoryStats: BreakDownCategoryStats? = null,
    val categoryTotalList: List<Any> = listOf(),
    val selectedCategoryTransactions: Pair<Any?, List<Any>> = null to listOf()
)
