/*
 * Backs a screen that defines a new chart and saves it. The chart type comes from saved state, and
 * three workspace streams (wallets, expense parent categories, income parent categories) are
 * collected into a shared ChartState as they emit. Most-used categories are exposed as a state
 * flow of UI models. saveChart validates the selection held in ChartState, builds a ChartQuery
 * with only the ids that match the chosen content, and stores it through the cache repository. It
 * then logs an analytics event and publishes the new id through totalFlow, while a failed check
 * goes to messageFlow instead.
 */
package chart.screen.add

import com.velreto.valdato.R as resource

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.category.chart.ChartCategories
import app.category.model.ExpenseParentCategory
import app.category.model.IncomeParentCategory
import app.category.stats.MostUsedCategories
import category.ui.CategoryUi
import category.ui.toCategoryUi
import usecase.GetExpensesParentCategoriesSortByNameInSelectedWorkspace
import usecase.GetIncomeParentCategoriesSortByNameInSelectedWorkspace
import usecase.GetMostUsedCategoriesInSelectedWorkspace
import app.common.UiText
import app.wallet.balance.UserWalletsProvider
import chart.cache.ChartCacheRepository
import app.common.EntityId
import app.common.create
import home.setup.ChartQuery
import com.velreto.valdato.chart.ChartContent
import com.velreto.valdato.chart.ChartType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ChartViewModel(
    savedStateHandle: SavedStateHandle,
    getExpensesParentCategoriesSortByNameInSelectedWorkspace: GetExpensesParentCategoriesSortByNameInSelectedWorkspace,
    getIncomeParentCategoriesSortByNameInSelectedWorkspace: GetIncomeParentCategoriesSortByNameInSelectedWorkspace,
    private val chartCache: ChartCacheRepository,
    getMostUsedCategoriesInSelectedWorkspace: GetMostUsedCategoriesInSelectedWorkspace,
    getAllWalletsWithFinalBalanceInSelectedWorkspace: UserWalletsProvider
) : ViewModel() {

    /**
     * checkNotNull throws at construction if the "chartType" argument is absent, and saveChart
     * later passes this string to ChartType.valueOf, so it must match a constant name exactly.
     */
    val chartType: String = checkNotNull(savedStateHandle["chartType"])
    /**
     * Holds the user's current selection: the init collectors write into it, and buildEmptyState
     * and saveChart read from it.
     */
    val chartData = ChartState()

    /**
     * Null means no save result is pending; after a successful save it holds the new chart id as
     * text until clearTotal resets it.
     */
    private val totalState = MutableStateFlow<String?>(null)
    val totalFlow = totalState.asStateFlow()

    /**
     * Null means no message is pending; saveChart sets it only when validation fails, and
     * clearMessage resets it.
     */
    private val messageState = MutableStateFlow<UiText?>(null)
    val messageFlow = messageState.asStateFlow()

    /**
     * WhileSubscribed keeps the upstream running for 5 seconds after the last subscriber leaves,
     * so a brief resubscription reuses it. Until the first emission, collectors see an empty
     * ChartCategories().
     */
    val chartFlow = getMostUsedCategoriesInSelectedWorkspace
        .invoke()
        .MostUsedCategoriesFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5.toDuration(DurationUnit.SECONDS)),
            initialValue = ChartCategories()
        )

    /**
     * Each collector runs in viewModelScope and stops when the view model is cleared; every
     * emission overwrites the matching part of chartData.
     */
    init {
        getAllWalletsWithFinalBalanceInSelectedWorkspace.observeUserWallets()
            .onEach {
                chartData.updateWallets(it)
            }.launchIn(viewModelScope)

        getExpensesParentCategoriesSortByNameInSelectedWorkspace
            .invoke()
            .onEach {
                chartData.updateCategories(it)
            }.launchIn(viewModelScope)

        getIncomeParentCategoriesSortByNameInSelectedWorkspace
            .invoke()
            .onEach {
                // Income parent categories are stored as subcategories, and saveChart sends
                // subcategoryIds as incomeCategories.
                chartData.updateSubcategories(it)
            }.launchIn(viewModelScope)
    }

    fun clearTotal() {
        totalState.update { null }
    }

    fun clearMessage() {
        messageState.update { null }
    }

    /**
     * Returns only the first failing check, in this order: categories for Expenses, then
     * subcategories for Income, then wallets. For example, Expenses with no categories and no
     * wallets reports only the category message. WalletBalance skips the first two checks and
     * needs just one wallet.
     */
    private fun buildEmptyState(): ChartError? {
        if (chartData.content == ChartContent.Expenses && chartData.categoryIds.isEmpty())
            return ChartError(UiText.ResourceText(resource.string.at_least_one_category_required))

        if (chartData.content == ChartContent.Income && chartData.subcategoryIds.isEmpty())
            return ChartError(UiText.ResourceText(resource.string.at_least_one_category_required))

        if (chartData.walletIds.isEmpty())
            return ChartError(UiText.ResourceText(resource.string.at_least_one_wallet_required))

        return null
    }

    /**
     * The suspending save runs in viewModelScope, so it is cancelled if the view model is cleared
     * before it finishes.
     */
    fun saveChart() {
        viewModelScope.launch {
            val emptyState = buildEmptyState()
            emptyState?.let { emptyState ->
                messageState.update {
                    emptyState.message
                }
                // Leaving here means nothing is saved or logged, and totalFlow stays unchanged.
                return@launch
            }

            val chartContent = chartData.content
            // Only the list that matches the content is sent and the other is empty. For example,
            // an Income chart stores no expense ids even if some were selected earlier, and a
            // WalletBalance chart stores neither list.
            val categoryIds = if (chartContent == ChartContent.Expenses) {
                chartData.categoryIds.map { it.id }
            } else {
                emptyList()
            }
            val subcategoryIds = if (chartContent == ChartContent.Income) {
                chartData.subcategoryIds.map { it.id }
            } else {
                emptyList()
            }

            val chartRequest = ChartQuery(
                null,
                "",
                "",
                chartType = chartType,
                valuesType = chartContent.name,
                wallets = chartData.walletIds.map { it.id },
                expenseCategories = categoryIds.map { EntityId.create(it) },
                incomeCategories = subcategoryIds.map { EntityId.create(it) },
                duration = chartData.groupingTime.name
            )
            val id = chartCache.save(chartRequest)
            // valueOf throws IllegalArgumentException for an unknown name. These exhaustive whens
            // need a branch for any new ChartType or ChartContent constant.
            val type = when(ChartType.valueOf(chartType)) {
                ChartType.PieChart -> "pie_chart"
                ChartType.BarChart -> "bar_chart"
            }
            val content = when(chartContent) {
                ChartContent.Expenses -> "expenses_chart"
                ChartContent.WalletBalance -> "wallets_chart"
                ChartContent.Income -> "income_chart"
            }
            Analytics.logChart(type, content)
            // The id is published only after both the save and the analytics call have completed.
            totalState.update {
                id.toString()
            }
        }
    }

    /**
     * Wraps the upstream flow so each MostUsedCategories emission becomes exactly one
     * ChartCategories emission. Like any cold flow, nothing upstream runs until collect is called.
     */
    private fun Flow<MostUsedCategories>.MostUsedCategoriesFlow() =
        object : Flow<ChartCategories> {
            override suspend fun collect(
                collector: FlowCollector<ChartCategories>
            ) {
                this@MostUsedCategoriesFlow.collect(
                    MostUsedCategoriesCollector(
                        collector = collector
                    )
                )
            }
        }

    private class MostUsedCategoriesCollector(
        private val collector: FlowCollector<ChartCategories>
    ) : FlowCollector<MostUsedCategories> {

        /**
         * Both lists are mapped element by element with toCategoryUi, so order and size are kept.
         */
        override suspend fun emit(value: MostUsedCategories) {
            val expenseCategories = value.expenseCategories.map {
                it.toCategoryUi()
            }
            val incomeCategories = value.incomeCategories.map {
                it.toCategoryUi()
            }
            collector.emit(
                ChartCategories(
                    expense = expenseCategories,
                    income = incomeCategories
                )
            )
        }
    }

    /**
     * Applies the same wrapping pattern to lists of expense parent categories, turning each
     * emitted list into a CategoryUi list of the same length and order.
     */
    private fun Flow<List<ExpenseParentCategory>>.ExpenseCategoriesFlow() =
        object : Flow<List<CategoryUi>> {
            override suspend fun collect(
                collector: FlowCollector<List<CategoryUi>>
            ) {
                this@ExpenseCategoriesFlow.collect(
                    ExpenseCategoriesCollector(
                        collector = collector
                    )
                )
            }
        }

    private class ExpenseCategoriesCollector(
        private val collector: FlowCollector<List<CategoryUi>>
    ) : FlowCollector<List<ExpenseParentCategory>> {

        override suspend fun emit(value: List<ExpenseParentCategory>) {
            val categories = value.map {
                it.toCategoryUi()
            }
            collector.emit(categories)
        }
    }

    /**
     * Mirrors ExpenseCategoriesFlow for income parent categories: one CategoryUi list is emitted
     * downstream per upstream list.
     */
    private fun Flow<List<IncomeParentCategory>>.IncomeCategoriesFlow() =
        object : Flow<List<CategoryUi>> {
            override suspend fun collect(
                collector: FlowCollector<List<CategoryUi>>
            ) {
                this@IncomeCategoriesFlow.collect(
                    IncomeCategoriesCollector(
                        collector = collector
                    )
                )
            }
        }

    private class IncomeCategoriesCollector(
        private val collector: FlowCollector<List<CategoryUi>>
    ) : FlowCollector<List<IncomeParentCategory>> {

        override suspend fun emit(value: List<IncomeParentCategory>) {
            val categories = value.map {
                it.toCategoryUi()
            }
            collector.emit(categories)
        }
    }
}
