/*
 * Immutable snapshot for the summary stats screen: a loading flag, available wallets and parent
 * categories beside the selected ones, and yearly summary data defaulting to null. Only statsType
 * must be given.
 */
package stats.summary.screen

import app.category.model.Category
import app.category.model.ParentCategory
import app.statistics.SummaryStatsYear
import app.wallet.Wallet2
import wallet.WalletUi
import com.velreto.valdato.stats.presentation.StatsType

data class StatsSummaryState(
    val isLoading: Boolean = false,
    val statsType: StatsType.Summary,
    val wallets: List<WalletUi> = emptyList(),
    val selectedWallets: List<Wallet2> = emptyList(),
    val categories: List<ParentCategory> = emptyList(),
    val selectedCategories: List<Category> = emptyList(),
    val summaryStatsYear: SummaryStatsYear? = null
)
