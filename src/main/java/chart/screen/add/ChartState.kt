/*
 * Keeps the chart screen's content, grouping and selections in Compose MutableState, so readers of
 * the public getters recompose when a value changes. The update methods store the category,
 * subcategory and wallet source lists. The first update of each list also selects everything in
 * it, and later updates replace only the source list. Refresh methods select everything in the
 * current source again, clear methods empty a selection and toggle methods flip one item. Category
 * selections hold parents and their direct children, flattened and deduplicated.
 */
package chart.screen.add

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.velreto.valdato.chart.ChartContent
import com.velreto.valdato.chart.ChartGroupingTime

import app.category.model.Category
import app.category.model.ParentCategory
import category.ui.ParentCategoryUi
import category.ui.toCategoryUi
import category.ui.toParentCategoryUi
import category.ui.CategoryUi

import app.wallet.Wallet2 as Wallet
import wallet.WalletUi

class ChartState {

    // The selections are seeded only from the first list that arrives.
    private var categoryIdsInitialized = false
    private var subcategoryIdsInitialized = false
    private var walletIdsInitialized = false

    private val _content: MutableState<ChartContent> = mutableStateOf(
        value = ChartContent.WalletBalance
    )
    private val _groupingTime: MutableState<ChartGroupingTime> = mutableStateOf(
        value = ChartGroupingTime.Monthly
    )
    private val _wallets: MutableState<List<WalletUi>> = mutableStateOf(
        value = emptyList()
    )
    /**
     * Holds whole Wallet values taken from WalletUi.wallet, and toggleWallet finds them by
     * equality.
     */
    private val _walletIds: MutableState<List<Wallet>> = mutableStateOf(
        value = emptyList()
    )

    private val _categories: MutableState<List<Category>> = mutableStateOf(listOf())
    private val _subcategories: MutableState<List<Category>> = mutableStateOf(listOf())

    /**
     * Selections are CategoryUi values, so membership in the toggle methods depends on CategoryUi
     * equality.
     */
    private val _categoryIds: MutableState<List<CategoryUi>> = mutableStateOf(listOf())
    private val _subcategoryIds: MutableState<List<CategoryUi>> = mutableStateOf(listOf())

    val content: ChartContent get() = _content.value
    val groupingTime: ChartGroupingTime get() = _groupingTime.value

    val wallets: List<WalletUi> get() = _wallets.value

    val walletIds: List<Wallet> get() = _walletIds.value

    val categories: List<Category> get() = _categories.value
    val subcategories: List<Category> get() = _subcategories.value

    val categoryIds: List<CategoryUi> get() = _categoryIds.value
    val subcategoryIds: List<CategoryUi> get() = _subcategoryIds.value

    private fun setWallets(wallets: List<WalletUi>) {
        _wallets.value = wallets
    }

    private fun setContent(content: ChartContent) {
        _content.value = content
    }

    private fun setGroupingTime(groupingTime: ChartGroupingTime) {
        _groupingTime.value = groupingTime
    }

    private fun setCategories(categories: List<Category>) {
        _categories.value = categories
    }

    private fun setSubcategories(subcategories: List<Category>) {
        _subcategories.value = subcategories
    }

    private fun setCategoryIds(categoryIds: List<CategoryUi>) {
        _categoryIds.value = categoryIds
    }

    private fun setSubcategoryIds(subcategoryIds: List<CategoryUi>) {
        _subcategoryIds.value = subcategoryIds
    }

    private fun setWalletIds(walletIds: List<Wallet>) {
        _walletIds.value = walletIds
    }

    fun updateCategories(categories: List<Category>) {
        setCategories(categories = categories)

        // For example, a first list [P with children c1, c2] selects [P, c1, c2]. A later list
        // that adds Q leaves Q unselected until refreshCategoryIds runs. An empty first list still
        // sets the flag, so nothing is ever seeded after it.
        if (!categoryIdsInitialized) {
            setCategoryIds(
                categoryIds = categories.withChildren().map(Category::toCategoryUi).distinct()
            )
            categoryIdsInitialized = true
        }
    }

    fun updateSubcategories(categories: List<Category>) {
        setSubcategories(subcategories = categories)

        if (!subcategoryIdsInitialized) {
            setSubcategoryIds(
                subcategoryIds = categories.withChildren().map(Category::toCategoryUi).distinct()
            )
            subcategoryIdsInitialized = true
        }
    }

    fun updateWallets(newWallets: List<WalletUi>) {
        setWallets(wallets = newWallets)

        // Same one-time seeding as for categories: only the first wallet list selects all its
        // wallets.
        if (!walletIdsInitialized) {
            setWalletIds(
                walletIds = newWallets.map { it.wallet }
            )
            walletIdsInitialized = true
        }
    }

    /**
     * Replaces the whole selection with every current category and child, dropping entries that
     * are no longer present.
     */
    fun refreshCategoryIds() {
        setCategoryIds(
            categoryIds = categories.withChildren()
                .map(Category::toCategoryUi)
                .distinct()
        )
    }

    fun refreshSubcategoryIds() {
        setSubcategoryIds(
            subcategoryIds = subcategories.withChildren()
                .map(Category::toCategoryUi)
                .distinct()
        )
    }

    fun refreshWalletIds() {
        setWalletIds(
            walletIds = wallets
                .map { it.wallet }
        )
    }

    fun selectContent(content: ChartContent) = setContent(content = content)

    fun selectGroupingTime(groupingTime: ChartGroupingTime) = setGroupingTime(
        groupingTime = groupingTime
    )

    fun toggleCategory(categoryUi: CategoryUi) {
        // Adds only when absent and starts from a deduplicated list, so removing a single
        // occurrence is enough to deselect.
        val containsCategory: Boolean = categoryIds.contains(categoryUi)

        setCategoryIds(
            categoryIds = if (containsCategory) {
                categoryIds - categoryUi
            }
            else {
                // Appends at the end, so items added by toggling follow the seeded ones in
                // selection order.
                categoryIds + categoryUi
            }

        )
    }

    fun toggleSubcategory(categoryUi: CategoryUi) {
        val containsSubcategory: Boolean = subcategoryIds.contains(categoryUi)

        setSubcategoryIds(
            subcategoryIds = if (containsSubcategory) {
                subcategoryIds - categoryUi
            }
            else {
                subcategoryIds + categoryUi
            }

        )
    }

    fun toggleWallet(wallet: Wallet) {
        val containsWallet: Boolean = walletIds.contains(wallet)

        setWalletIds(
            walletIds = if (containsWallet) {
                walletIds - wallet
            }
            else {
                walletIds + wallet
            }

        )
    }

    /**
     * Leaves the initialized flag set, so a later updateCategories does not select everything
     * again.
     */
    fun clearCategories() = setCategoryIds(categoryIds = emptyList())

    fun clearSubcategories() = setSubcategoryIds(subcategoryIds = emptyList())

    fun clearWalletIds() = setWalletIds(walletIds = emptyList())

    /** The parent categories with their subcategories, for the bottom sheet. */
    val expenseCategories: List<ParentCategoryUi> get() = categories.filterIsInstance<ParentCategory>().map { it.toParentCategoryUi() }
    /**
     * Built the same way from the subcategories list; in both lists, entries that are not
     * ParentCategory are dropped.
     */
    val incomeCategories: List<ParentCategoryUi> get() = subcategories.filterIsInstance<ParentCategory>().map { it.toParentCategoryUi() }

    /** Every category that can be checked: the parents and their subcategories. */
    val allExpenseCategoryCount: Int get() = categories.withChildren().distinct().size
    /**
     * Counted like the seeded selection, but deduplicated by Category rather than by CategoryUi.
     */
    val allIncomeCategoryCount: Int get() = subcategories.withChildren().distinct().size

    /**
     * Expands one level only: [P(c1, c2), Q] becomes [P, c1, c2, Q], and children of children are
     * not added.
     */
    private fun List<Category>.withChildren(): List<Category> =
        flatMap { listOf(it) + ((it as? ParentCategory)?.childCategories ?: emptyList()) }

}
