/*
 * Sealed set of stats filter events: toggling one category or wallet, selecting or clearing all of
 * either, and flipping balance display.
 */
package stats.summary.screen

import app.category.model.Category
import app.wallet.Wallet2

sealed interface StatsFilterAction {

    data class OnCategoryCheckedChange(val category: Category) : StatsFilterAction

    data class OnSelectAllCategories(val selectAll: Boolean) : StatsFilterAction

    data class OnWalletCheckedChange(val wallet: Wallet2) : StatsFilterAction

    data class OnSelectAllWallets(val selectAll: Boolean) : StatsFilterAction

    data object OnFlipShowBalance : StatsFilterAction
}
