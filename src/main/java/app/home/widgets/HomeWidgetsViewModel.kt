package app.home.widgets

import app.common.EntityId
import app.common.create
import app.currency.GetUserCurrencyUseCase
import barchart.BarChartData
import barchart.ChartPoint
import barchart.ChartRange
import charts.Chart
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chart.loader.CurrentChartLoader
import app.common.UiText
import app.money.AmountInfo
import app.transaction.GetAllModelsInSelectedWorkspace
import app.ui.transactions.DateWithTransactionsUi
import app.ui.transactions.TransactionUi
import app.wallet.balance.UserWalletRepositoryProvider
import piechart.ChartData
import homewidgets.HomeWidgetsRepository
import com.velreto.valdato.R
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import com.velreto.valdato.home.domain.model.ShortcutsForWidget
import com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts.ShortcutsForWidgetUi
import dashboard.widget.WidgetUi
import app.wallet.Wallet2 as Wallet
import analytics.Analytics
import budget.Budget
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import budgets.GetBudgetsInSelectedWorkspace
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import kotlin.random.Random

class HomeWidgetsViewModel(
    private val homeWidgetsRepository: HomeWidgetsRepository,
    getUserCurrencyValue: GetUserCurrencyUseCase,
    private val dummyData: DummyData,
    getWalletsInSelectedWorkspace: UserWalletRepositoryProvider,
    getChartsInSelectedWorkspace: CurrentChartLoader,
    getBudgetsInSelectedWorkspace: GetBudgetsInSelectedWorkspace,
    getAllModelsInSelectedWorkspace: GetAllModelsInSelectedWorkspace,
) : ViewModel() {
    private val userCurrency = getUserCurrencyValue()
    private val loadingState = MutableStateFlow(false)
    val loading = loadingState.asStateFlow()

    private val widgetSettings = homeWidgetsRepository
        .observeWidgetSettings()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val walletsState = ChartWidgetEmptyFlow(widgetSettings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val budgetState = TextWidgetEmptyFlow(widgetSettings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val shortcutsState = ListWidgetEmptyFlow(widgetSettings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val modelsState = WidgetLabelFlow(widgetSettings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val transactionsState = ValueWidgetEmptyFlow(widgetSettings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val dailyState = PieLabelFlow(widgetSettings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val walletsList = getWalletsInSelectedWorkspace
        .observeWallets()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val budgetsList = getBudgetsInSelectedWorkspace()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val allModels = getAllModelsInSelectedWorkspace()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    private val chartsSource = getChartsInSelectedWorkspace
        .loadChart()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val chartWidgets = BarChartFlow(chartsSource)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val chartSummary = PieChartFlow(chartsSource)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun selectBudget(selectedBudget: Budget) {
        viewModelScope.launch {
            homeWidgetsRepository.saveBudget(budgetId = selectedBudget.id)
            Analytics.logEvent("budget_widget")
            loadingState.update { true }
        }
    }

    fun selectChart(chart: Chart) {
        viewModelScope.launch {
            homeWidgetsRepository.saveChart(chartId = chart.id)
            Analytics.logEvent("chart_widget")
            loadingState.update { true }
        }
    }

    fun selectModels(selectedModels: List<AnyEntity>) {
        viewModelScope.launch {
            homeWidgetsRepository.saveModels(selectedModels)
            Analytics.logEvent("models_widget")
            loadingState.update { true }
        }
    }

    fun selectShortcuts(selectedShortcuts: List<ShortcutsForWidgetUi>) {
        viewModelScope.launch {
            homeWidgetsRepository.saveShortcuts(selectedShortcuts.map { ShortcutsForWidget.valueOf(it.name) })
            Analytics.logEvent("shortcuts_widget")
            loadingState.update { true }
        }
    }

    fun loadTodayTransactions() {
        viewModelScope.launch {
            homeWidgetsRepository.loadTodayTransactions()
            Analytics.logEvent("today_transactions_widget")
            loadingState.update { true }
        }
    }

    fun selectWallets(selectedWallets: List<Wallet>) {
        viewModelScope.launch {
            homeWidgetsRepository.saveWallets(selectedWallets.map { it.id })
            Analytics.logEvent("wallets_widget")
            loadingState.update { true }
        }
    }

    fun stopLoading() {
        loadingState.update { false }
    }

    fun getDummyWallets() = dummyData.wallets(userCurrency)

    fun createChartPreview() = WidgetUi.BarChartWidgetUi(
        chartId = EntityId.create().toString(),
        name = UiText.ResourceText(R.string.expenses),
        currency = userCurrency,
        value = BarChartData.ChartData(
            range = ChartRange(
                min = BigDecimal.ZERO,
                start = BigDecimal.valueOf(200),
                mid = BigDecimal.valueOf(300),
                end = BigDecimal.valueOf(400)
            ),
            points = listOf(
                ChartPoint(LocalDate.of(2023, 4, 1), BigDecimal.valueOf(110), 0.275f),
                ChartPoint(LocalDate.of(2023, 4, 2), BigDecimal.valueOf(220), 0.550f),
                ChartPoint(LocalDate.of(2023, 4, 3), BigDecimal.valueOf(300), 0.750f),
                ChartPoint(LocalDate.of(2023, 4, 4), BigDecimal.valueOf(275), 0.6875f),
                ChartPoint(LocalDate.of(2023, 4, 5), BigDecimal.valueOf(120), 0.300f),
                ChartPoint(LocalDate.of(2023, 4, 6), BigDecimal.valueOf(380), 0.950f),
                ChartPoint(LocalDate.of(2023, 4, 7), BigDecimal.valueOf(120), 0.300f),
                ChartPoint(LocalDate.of(2023, 4, 8), BigDecimal.valueOf(50), 0.125f),
                ChartPoint(LocalDate.of(2023, 4, 9), BigDecimal.valueOf(320), 0.800f),
                ChartPoint(LocalDate.of(2023, 4, 10), BigDecimal.valueOf(300), 0.750f),
            )
        ),
        order = 999
    )

    fun getDummyModels() = dummyData.models(userCurrency)
    fun createModelsPreview() = WidgetUi.PieChartWidgetUi(
        chartId = EntityId.create().toString(),
        name = UiText.ResourceText(R.string.expenses),
        currency = userCurrency,
        value = ChartData(
            total = BigDecimal.valueOf(2000),
            pieValues = dummyData.pieValues()
        ),
        order = 999
    )

    fun createBudgetPreview() = WidgetUi.BudgetUiWidget(
        budgetId = "",
        title = UiText.ResourceText(R.string.groceries),
        icon = R.drawable.ic_groceries,
        recurrence = BudgetRecurrence.Monthly,
        progress = try {
            (BigDecimal.valueOf(35.0).abs()
                .divide(BigDecimal.valueOf(200.0), RoundingMode.HALF_EVEN))
        } catch (e: ArithmeticException) {
            BigDecimal.valueOf(0.00)
        },
        remaining = BigDecimal.valueOf(200.0).plus(BigDecimal.valueOf(35.0).negate()),
        spent = BigDecimal.valueOf(35.0).negate().abs(),
        currency = userCurrency,
        order = 999
    )

    fun createTransactionsPreview(): List<DateWithTransactionsUi> {
        val categories = dummyData.categories()
        val amounts = buildList {
            repeat(3) {
                add(
                    BigDecimal.valueOf(Random.nextDouble(100.0))
                        .negate()
                )
            }
        }
        val sum = amounts.fold(BigDecimal(0)) { acc, item -> acc.plus(item) }
        return listOf(
            DateWithTransactionsUi(
                date = LocalDate.now(),
                transactions = buildList {
                    repeat(3) {
                        add(
                            TransactionUi.ExpenseUi(
                                transactionId = it.toString(),
                                amount = AmountInfo(amounts[it], userCurrency),
                                time = null,
                                date = LocalDate.now(),
                                categories = listOf(categories[it]),
                                wallet = dummyData.wallet(userCurrency),
                                note = null
                            )
                        )
                    }
                },
                total = AmountInfo(
                    sum, userCurrency
                )
            )
        )
    }
}
