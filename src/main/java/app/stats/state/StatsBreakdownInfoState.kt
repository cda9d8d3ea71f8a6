/*
 * Holds the UI state for a category-breakdown statistics screen: loading flags for the chart and
 * the category totals, available and selected wallets and categories, chart data, and the
 * transactions of one selected category.
 */
package app.stats.state

import chartdata.ChartData
import app.category.model.Category
import app.category.model.ParentCategory
import app.statistics.BreakDownCategoryStats
import app.statistics.CategoryStats
import app.ui.transactions.BaseTransactionUi
import app.wallet.Wallet2
import com.velreto.valdato.stats.presentation.StatsType
import wallet.WalletUi

/**
 * Both loading flags start true, and selectedCategoryTransactions starts with no category and an
 * empty list.
 */
data class StatsBreakdownInfoState(
    val isLoadingChart: Boolean = true,
    val isLoadingCategoryTotalList: Boolean = true,
    val statsType: StatsType.CategoryBreakdown,
    val wallets: List<WalletUi> = listOf(),
    val selectedWallets: List<Wallet2> = listOf(),
    val categories: List<ParentCategory> = listOf(),
    val selectedCategories: List<Category> = listOf(),
    val chartData: ChartData = ChartData(),
    val breakDownCategoryStats: BreakDownCategoryStats? = null,
    val categoryTotalList: List<CategoryStats> = listOf(),
    val selectedCategoryTransactions: Pair<Category?, List<BaseTransactionUi>> = null to listOf()
)
