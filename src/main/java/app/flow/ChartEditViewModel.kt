/*
 * Holds the state of a chart edit screen: the editable name and title, a draft flag, a loading
 * flag and a date range holder. The draft flag drives chartFormFlow. Its non-null forms feed both
 * chartPreviewFlow and uiStateFlow, so a change of draft flag restarts the whole chain through
 * transformLatest. saveChart either updates a saved chart's details, or turns the current form
 * into a ChartQuery, inserts it and clears the draft flag. Each shared flow stays active for five
 * seconds after its last subscriber leaves.
 */
package app.flow

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.currency.GetUserCurrencyUseCase
import app.currency2.DataStoreSource
import app.currency2.SetFlagUseCase
import app.ui.rangetime.DefaultRangeTimeState
import app.chart.PieChartDataManager
import app.chart.usecase.InsertChartInSelectedWorkspace
import app.common.EntityId
import app.common.create
import chart.cache.ChartCacheRepository
import chartdata.ChartData
import home.setup.ChartQuery
import home.setup.ChartRepository
import com.velreto.valdato.chart.ChartContent
import com.velreto.valdato.chart.ChartType
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChartEditViewModel(
    savedStateHandle: SavedStateHandle,
    internal val chartRepository: ChartRepository,
    internal val chartCacheRepository: ChartCacheRepository,
    internal val insertChartInSelectedWorkspace: InsertChartInSelectedWorkspace,
    userCurrencyValue: GetUserCurrencyUseCase,
    showBalance: DataStoreSource,
    internal val setBalanceShown: SetFlagUseCase,
    pieChartDataManager: PieChartDataManager,
) : ViewModel() {

    /**
     * Invoked once at construction, and the result is kept for the view model's whole life.
     */
    val userCurrency = userCurrencyValue()

    /**
     * Holds true until the store first emits.
     */
    val balanceFlow = showBalance.store
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            true
        )

    private val chartDataHolder = DefaultRangeTimeState()

    internal val loadingState = MutableStateFlow(true)
    val isLoadingFlow = loadingState.asStateFlow()

    /**
     * Null when the saved state has no "chartId". saveChart replaces it with the id returned for
     * an inserted draft, and loadChart deletes by it.
     */
    internal var chartId: String? = savedStateHandle["chartId"]

    /**
     * True only when the saved "isDraft" is a Boolean true; an absent or null entry gives false.
     */
    internal val _isDraft = MutableStateFlow(savedStateHandle.get<Boolean>("isDraft") == true)
    val isDraftFlow = _isDraft.asStateFlow()

    //###########################################
    // Chart form
    //###########################################

    internal val _nameState = MutableStateFlow<String?>(null)
    val nameFlow = _nameState.asStateFlow()

    internal val _titleState = MutableStateFlow<String?>(null)
    val titleFlow = _titleState.asStateFlow()

    internal val _dialogVisible = MutableStateFlow(false)
    val dialogVisibleFlow = _dialogVisible.asStateFlow()

    // Dates of the currently selected range, emitted on change
    internal val chartsFlow = snapshotFlow { chartDataHolder.getDates() }.distinctUntilChanged()

    /**
     * transformLatest cancels the lookup for the previous draft flag when the flag changes, for
     * example when saveChart sets it to false. Each non-null form moves the date holder to the
     * range of that form's grouping time. The flow starts as null.
     */
    val chartFormFlow = _isDraft
        .transformLatest(LookupFlow(this))
        .filterNotNull()
        .onEach { chartDataHolderValue.selectRangeTime(it.groupingTime.convertToRangeTime()) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * The first preview emitted clears the loading flag, so isLoadingFlow stays true until a
     * preview exists. An empty ChartData is the value before that.
     */
    val chartPreviewFlow = chartFormFlow
        .filterNotNull()
        .transformLatest(SourceFlow(this, pieChartDataManager))
        .onEach { loadingState.update { false } }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5.seconds),
            initialValue = ChartData()
        )

    /**
     * Restarts its source for each new non-null form and starts as an empty list.
     */
    val uiStateFlow = chartFormFlow
        .filterNotNull()
        .transformLatest(RetrySourceFlow(this, pieChartDataManager))
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5.seconds),
            initialValue = emptyList()
        )

    fun setTitle(value: String) {
        _titleState.update { value }
    }

    fun setName(value: String) {
        _nameState.update { value }
    }

    fun dismissDialog() {
        _dialogVisible.update { false }
    }

    /**
     * Name and title are read before the draft check, so both paths save the text entered so far.
     */
    fun saveChart() {
        viewModelScope.launch {
            val name = _nameState.value
            val title = _titleState.value
            // A saved chart only gets its new name and description
            if (!_isDraft.value) {
                chartId?.let { chartRepository.updateChartDetails(it, name, title) }
                return@launch
            }
            // If the form or any of these fields is null, the coroutine returns without saving and
            // the draft flag stays set.
            val type = chartFormFlow.value?.type?.name ?: return@launch
            val content = chartFormFlow.value?.content?.name ?: return@launch
            val walletFormIds = chartFormFlow.value?.wallets ?: return@launch
            val walletIds = walletFormIds.map { it.id }
            val expenseCategoryIds = chartFormFlow.value?.expenseCategories?.map { it.id } ?: return@launch
            val incomeCategoryIds = chartFormFlow.value?.incomeCategories?.map { it.id } ?: return@launch
            val groupingTime = chartFormFlow.value?.groupingTime?.name ?: return@launch

            // A new chart is given no id, and a null name or title is stored as an empty string.
            val chartQuery =
                ChartQuery(
                    id = null,
                    title = name ?: "",
                    subTitle = title ?: "",
                    chartType = type,
                    valuesType = content,
                    wallets = walletIds,
                    expenseCategories = expenseCategoryIds.map { EntityId.create(it) },
                    incomeCategories = incomeCategoryIds.map { EntityId.create(it) },
                    duration = groupingTime,
                )

            chartId = insertChartInSelectedWorkspace.loadChartData(chartQuery)

            // After this, later calls to saveChart only update details, and chartFormFlow's lookup
            // restarts with false.
            _isDraft.update { false }

            //##########################################
            // Analytics
            //##########################################

            val chartType = when (chartFormFlow.value?.type) {
                ChartType.BarChart -> "bar_chart"
                else -> "pie_chart"
            }

            val chartSource = when (chartFormFlow.value?.content) {
                ChartContent.WalletBalance -> "wallets_chart"
                ChartContent.Income -> "income_chart"
                else -> "expenses_chart"
            }

            // For example, a BarChart with Income content logs ("bar_chart", "income_chart"). A
            // null or other type falls to "pie_chart", and a null or other content falls to
            // "expenses_chart".
            Analytics.logEvent(chartType, chartSource)
        }
    }

    /**
     * Does nothing when chartId is null. Otherwise it deletes that chart and only then shows the
     * dialog, so the dialog stays hidden if deleteChart throws.
     */
    fun loadChart() {
        viewModelScope.launch {
            val chartId = chartId ?: return@launch
            chartRepository.deleteChart(chartId)
            _dialogVisible.update { true }
        }
    }

    fun toggleBalance() {
        viewModelScope.launch {
            // Negates the cached state value. Before the store has emitted, that value is the
            // initial true, so this writes false.
            val newBalance = !balanceFlow.value
            setBalanceShown.setFlag(newBalance)
        }
    }

    /**
     * Returns the same holder object that chartsFlow and chartFormFlow read.
     */
    val chartDataHolderValue get() = chartDataHolder
}
