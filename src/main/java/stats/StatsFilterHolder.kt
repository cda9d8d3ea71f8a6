/*
 * Holds one nullable selection of the loaded wallets and categories and the chosen ones, and turns
 * filter actions into changes of it. Until load runs the selection is null and every change is
 * dropped. The chosen wallets and the chosen categories are published as separate flows that skip
 * the null state and emit only when their own list changes.
 */
package stats

import app.category.model.Category
import app.category.model.ParentCategory
import app.currency2.ToggleSettingUseCase
import app.wallet.Wallet2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import stats.summary.screen.StatsFilterAction
import stats.summary.screen.toCategories
import wallet.WalletUi

/**
 * The wallets and categories a stats screen shows and the ones chosen in its bottom sheets (all of them at first),
 * as the stats summary keeps them.
 */
internal class StatsFilterHolder(
    private val scope: CoroutineScope,
    private val flipShowAmount: ToggleSettingUseCase
) {
    data class Selection(
        val wallets: List<WalletUi> = emptyList(),
        val selectedWallets: List<Wallet2> = emptyList(),
        val categories: List<ParentCategory> = emptyList(),
        val selectedCategories: List<Category> = emptyList()
    )

    /** Null until the wallets (and categories) are loaded. */
    val selection = MutableStateFlow<Selection?>(null)

    /**
     * distinctUntilChanged keeps a category toggle from re-emitting the wallets, so a collector
     * that combines both lists reloads once per real change.
     */
    val selectedWallets: Flow<List<Wallet2>> = selection.filterNotNull().map { it.selectedWallets }.distinctUntilChanged()
    val selectedCategories: Flow<List<Category>> = selection.filterNotNull().map { it.selectedCategories }.distinctUntilChanged()

    fun load(wallets: List<WalletUi>, categories: List<ParentCategory>) {
        selection.value = Selection(
            wallets = wallets,
            selectedWallets = wallets.map { it.wallet },
            categories = categories,
            selectedCategories = categories.flatMap { it.toCategories() }
        )
    }

    fun onAction(action: StatsFilterAction) {
        when (action) {
            is StatsFilterAction.OnCategoryCheckedChange -> update {
                // A tap toggles: a chosen category is removed, and any other is appended at the
                // end.
                copy(
                    selectedCategories = if (selectedCategories.contains(action.category)) selectedCategories - action.category
                    else selectedCategories + action.category
                )
            }

            is StatsFilterAction.OnSelectAllCategories -> update {
                // Selecting all rebuilds the full flattened list from the loaded parents;
                // deselecting leaves none.
                copy(selectedCategories = if (action.selectAll) categories.flatMap { it.toCategories() } else emptyList())
            }

            is StatsFilterAction.OnWalletCheckedChange -> update {
                copy(
                    selectedWallets = if (selectedWallets.contains(action.wallet)) selectedWallets - action.wallet
                    else selectedWallets + action.wallet
                )
            }

            is StatsFilterAction.OnSelectAllWallets -> update {
                copy(selectedWallets = if (action.selectAll) wallets.map { it.wallet } else emptyList())
            }

            // The balance toggle leaves the selection alone and runs the setting use case in the
            // given scope.
            StatsFilterAction.OnFlipShowBalance -> scope.launch { flipShowAmount.execute() }
        }
    }

    private fun update(change: Selection.() -> Selection) {
        // On a null selection the change is never applied, so actions that arrive before load have
        // no effect.
        selection.update { it?.change() }
    }
}
