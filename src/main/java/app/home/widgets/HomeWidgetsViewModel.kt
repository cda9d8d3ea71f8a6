/*
 * Exposes home-screen widget data to the UI and records the user's widget choices. One settings
 * flow from HomeWidgetsRepository feeds six derived widget flows, and one chart source feeds both
 * the bar and pie chart flows, so each upstream is collected once however many widgets observe it.
 * Each select or load call runs in viewModelScope, writes to the repository, logs an analytics
 * event and then raises the loading flag, which stays raised until stopLoading is called. The
 * create and getDummy methods build fixed or random sample content for widget previews, using the
 * currency read at construction.
 */
package app.home.widgets

import app.common.EntityId
import app.common.create
import app.currency.GetUserCurrencyUseCase
import chartdata.BarChartData
import chartdata.ChartPoint
import chartdata.ChartRange
import app.chart.model.Chart2 as Chart
import chart.loader.CurrentChartLoader
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.UiText
import app.money.AmountInfo
import app.transaction.GetAllModelsInSelectedWorkspace
import app.ui.transactions.DateWithTransactionsUi
import app.ui.transactions.TransactionUi
import app.wallet.balance.UserWalletRepositoryProvider
import chartdata.ChartData
import home.setup.HomeWidgetsRepository
import app.model.ModelError
import com.velreto.valdato.R
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import com.velreto.valdato.home.domain.model.ShortcutsForWidget
import com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts.ShortcutsForWidgetUi
import dashboard.widget.WidgetUi
import app.wallet.Wallet2 as Wallet
import analytics.Analytics
import app.budgetmodel.Budget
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
    /**
     * Invoked once when the ViewModel is built; every preview and dummy-data call below reuses
     * this value.
     */
    private val userCurrency = getUserCurrencyValue()
    /**
     * Only the select and load methods set this to true, and only after their repository write and
     * analytics log finish; only stopLoading sets it back to false.
     */
    private val loadingState = MutableStateFlow(false)
    val loading = loadingState.asStateFlow()

    /**
     * Shared by the six widget flows below. WhileSubscribed(5000) keeps the repository
     * subscription alive for five seconds after the last collector leaves, and emptyList is what
     * collectors see before the first emission.
     */
    private val widgetSettings = homeWidgetsRepository
        .observeHomeWidgets()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Each Boolean widget flow starts as false and each list flow as empty until its upstream
     * emits.
     */
    val walletsState = ChartWidgetEmptyFlow(widgetSettings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val budgetState = WidgetLabelFlow(widgetSettings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val shortcutsState = ListWidgetEmptyFlow(widgetSettings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val modelsState = ValueWidgetEmptyFlow(widgetSettings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val transactionsState = TextWidgetEmptyFlow(widgetSettings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val dailyState = PieLabelFlow(widgetSettings)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val walletsList = getWalletsInSelectedWorkspace
        .observeWallets()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val budgetsList = getBudgetsInSelectedWorkspace()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val allModels = getAllModelsInSelectedWorkspace.observe()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    /**
     * Shared source, so the bar and pie chart flows below load charts through one collection
     * rather than two.
     */
    private val chartsSource = getChartsInSelectedWorkspace
        .loadChart()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val chartWidgets = BarChartFlow(chartsSource)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val chartSummary = PieChartFlow(chartsSource)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * If saveBudget throws, the coroutine ends before the event is logged, and the loading flag is
     * not raised.
     */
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

    fun selectModels(selectedModels: List<ModelError>) {
        viewModelScope.launch {
            homeWidgetsRepository.saveModels(selectedModels)
            Analytics.logEvent("models_widget")
            loadingState.update { true }
        }
    }

    /**
     * Each UI shortcut is converted by its name, so every name must match a ShortcutsForWidget
     * constant or valueOf throws and nothing is saved.
     */
    fun selectShortcuts(selectedShortcuts: List<ShortcutsForWidgetUi>) {
        viewModelScope.launch {
            homeWidgetsRepository.setShortcuts(selectedShortcuts.map { ShortcutsForWidget.valueOf(it.name) })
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

    /**
     * Resets the flag raised by the select and load methods.
     */
    fun stopLoading() {
        loadingState.update { false }
    }

    fun getDummyWallets() = dummyData.wallets(userCurrency)

    /**
     * Preview bar chart with a new id on each call. Each point's fraction is its amount divided by
     * the range end of 400, for example 110 / 400 = 0.275 and 380 / 400 = 0.95.
     */
    fun createChartPreview() = WidgetUi.BarChartWidgetUi(
        chartId = EntityId.create().toString(),
        chartName = UiText.ResourceText(R.string.expenses),
        userCurrency = userCurrency,
        barChartData = BarChartData.ChartData(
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
        position = 999
    )

    fun getDummyModels() = dummyData.models(userCurrency)
    /**
     * Pie preview whose total is fixed at 2000, while its slices come from dummyData.pieValues.
     */
    fun createModelsPreview() = WidgetUi.PieChartWidgetUi(
        chartId = EntityId.create().toString(),
        chartName = UiText.ResourceText(R.string.expenses),
        userCurrency = userCurrency,
        pieChartData = ChartData(
            total = BigDecimal.valueOf(2000),
            pieValues = dummyData.pieValues()
        ),
        position = 999
    )

    /**
     * Sample budget of 200 with 35 spent, giving an available amount of 200.0 - 35.0 = 165.0 and a
     * spent total of 35.0. percentSpent divides at the dividend's scale of one with HALF_EVEN, so
     * 35.0 / 200.0 = 0.175 becomes 0.2, then 20.0 after multiplying by 100. The catch returning
     * 0.00 runs only if the division throws, as it would on a zero divisor.
     */
    fun createBudgetPreview() = WidgetUi.BudgetUiWidget(
        id = "",
        budgetTitle = UiText.ResourceText(R.string.groceries),
        icon = R.drawable.ic_groceries,
        budgetRecurrence = BudgetRecurrence.Monthly,
        percentSpent = try {
            (BigDecimal.valueOf(35.0).abs()
                .divide(BigDecimal.valueOf(200.0), RoundingMode.HALF_EVEN)).multiply(BigDecimal(100))
        } catch (e: ArithmeticException) {
            BigDecimal.valueOf(0.00)
        },
        budgetAvailable = BigDecimal.valueOf(200.0).plus(BigDecimal.valueOf(35.0).negate()),
        totSpent = BigDecimal.valueOf(35.0).negate().abs(),
        currencyCode = userCurrency,
        position = 999
    )

    /**
     * Builds one day of three sample expenses dated today. dummyData.categories must hold at least
     * three entries, because they are indexed 0 to 2.
     */
    fun createTransactionsPreview(): List<DateWithTransactionsUi> {
        val categories = dummyData.categories()
        // Random.nextDouble(100.0) gives a value in [0, 100), which is negated so every amount is
        // an expense up to 100 below zero. The amounts are generated once, so the transactions and
        // the day total use the same numbers.
        val amounts = buildList {
            repeat(3) {
                add(
                    BigDecimal.valueOf(Random.nextDouble(100.0))
                        .negate()
                )
            }
        }
        // The day total is the sum of the three negative amounts; for example, -10, -20 and -30
        // give -60.
        val sum = amounts.fold(BigDecimal(0)) { acc, item -> acc.plus(item) }
        return listOf(
            DateWithTransactionsUi(
                date = LocalDate.now(),
                transactions = buildList {
                    // The repeat index serves as the transaction id and as the index into both
                    // amounts and categories.
                    repeat(3) {
                        // A fresh dummy wallet is requested for each transaction rather than
                        // shared among them.
                        add(
                            TransactionUi.ExpenseUi(
                                id = it.toString(),
                                mainAmount = AmountInfo(amounts[it], userCurrency),
                                secondaryAmount = null,
                                date = LocalDate.now(),
                                categories = listOf(categories[it]),
                                wallet = dummyData.wallet(userCurrency),
                                title = null
                            )
                        )
                    }
                },
                dateTotal = AmountInfo(
                    sum, userCurrency
                )
            )
        )
    }
}
