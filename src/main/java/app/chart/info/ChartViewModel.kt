/*
 * Exposes the state of a chart details screen as state flows and saves, deletes or updates that
 * chart. The draft flag drives the chart query, and each distinct chart moves the range time state
 * to match the chart's grouping. The bar data and amounts flows are also derived from that chart.
 * Name and description are held here until saveChart either updates a stored chart or inserts a
 * draft. After an insert the draft flag turns false, so the same call then takes the update path.
 */
package app.chart.info

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chartdata.BarChartData
import app.chart.BarChartDataManager
import app.chart.model.Chart2
import app.common.EntityId
import app.common.create
import home.setup.ChartQuery
import chart.cache.ChartCacheRepository
import home.setup.ChartRepository
import app.chart.usecase.InsertChartInSelectedWorkspace
import app.currency.GetUserCurrencyUseCase
import app.currency2.DataStoreSource
import app.currency2.SetFlagUseCase
import app.ui.rangetime.DefaultRangeTimeState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class ChartViewModel(
    savedStateHandle: SavedStateHandle,
    chartCacheRepository: ChartCacheRepository,
    userCurrencyValue: GetUserCurrencyUseCase,
    internal val insertChartInSelectedWorkspace: InsertChartInSelectedWorkspace,
    internal val chartRepository: ChartRepository,
    showBalance: DataStoreSource,
    internal val setBalanceShown: SetFlagUseCase,
    barChartDataManager: BarChartDataManager
) : ViewModel() {
    /**
     * Fetched once, when the view model is built.
     */
    val currency = userCurrencyValue()
    val rangeTimeState = DefaultRangeTimeState()
    /**
     * Null when the saved state has no "chartId" entry; it is a var because saveChart replaces it
     * with the id returned for an inserted draft.
     */
    internal var chartId = savedStateHandle.get<String>("chartId")
    /**
     * Shared while collected and kept for 5000 ms after the last collector leaves; it reads true
     * until the store emits.
     */
    val showBalanceState =
        showBalance.store.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), true)
    /**
     * True only when "isDraft" was stored as true; a missing entry gives false.
     */
    internal val isDraftState = MutableStateFlow(savedStateHandle.get<Boolean>("isDraft") == true)
    val isDraft = isDraftState.asStateFlow()
    internal val nameState = MutableStateFlow<String?>(null)
    val name = nameState.asStateFlow()
    internal val descriptionState = MutableStateFlow<String?>(null)
    val description = descriptionState.asStateFlow()
    internal val loadingState = MutableStateFlow(true)
    val loading = loadingState.asStateFlow()
    /**
     * transformLatest cancels the running query whenever the draft flag changes, and
     * distinctUntilChanged drops repeated equal charts. As a result, each new chart sets the range
     * time from its grouping time before collectors see it.
     */
    val selectedChart = isDraft
        .transformLatest(QueryFlowLambda(chartCacheRepository, this))
        .distinctUntilChanged()
        .onEach { chart ->
            rangeTimeState.selectRangeTime(chart.groupingTime.convertToRangeTime())
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), null)

    internal val chartList = snapshotFlow { rangeTimeState.getDates() }
    // Viewed as a plain Flow so the Flow overload of distinctUntilChanged applies
    val barChartData = (selectedChart as Flow<Chart2?>)
        .filterNotNull()
        .distinctUntilChanged()
        .transformLatest(CacheFlowLambda(this, barChartDataManager))
        .onEach {
            // Loading starts true and is cleared by each bar data emission; no code here sets it
            // back to true.
            loadingState.update { false }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), BarChartData.Empty)
    /**
     * Built from the same non-null, distinct chart stream as barChartData; it holds
     * ResultSet.Empty until the first result.
     */
    val chartAmounts = (selectedChart as Flow<Chart2?>)
        .filterNotNull()
        .distinctUntilChanged()
        .transformLatest(CombinedFlowLambda(this, barChartDataManager))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), ResultSet.Empty)

    fun setDescription(value: String) {
        descriptionState.update { value }
    }

    fun setName(value: String) {
        nameState.update { value }
    }

    internal val isProcessingState = MutableStateFlow(false)
    val isProcessing = isProcessingState.asStateFlow()
    fun stopProcessing() {
        isProcessingState.update { false }
    }

    fun saveChart() {
        viewModelScope.launch {
            // Values are read when the coroutine runs, so a null name or description can be passed
            // to the update.
            val name = nameState.value
            val description = descriptionState.value
            // A saved chart only gets its new name and description
            if (!isDraftState.value) {
                chartId?.let { chartRepository.updateChartDetails(it, name, description) }
                return@launch
            }
            // If the chart, or any one of its fields here, is null, the save ends quietly and the
            // draft flag stays true.
            val chartType = selectedChart.value?.type?.name ?: return@launch
            val chartContent = selectedChart.value?.content?.name ?: return@launch
            val walletIds = selectedChart.value?.wallets?.map { it.id } ?: return@launch
            val expenseCategoryIds = selectedChart.value?.categories?.map { it.id } ?: return@launch
            val incomeCategoryIds = selectedChart.value?.incomeCategories?.map { it.id } ?: return@launch
            val chartTimeGroup = selectedChart.value?.groupingTime?.name ?: return@launch
            val query = ChartQuery(
                null,
                title = name ?: "",
                subTitle = description ?: "",
                chartType = chartType,
                valuesType = chartContent,
                wallets = walletIds,
                expenseCategories = expenseCategoryIds.map { EntityId.create(it) },
                incomeCategories = incomeCategoryIds.map { EntityId.create(it) },
                duration = chartTimeGroup
            )
            // Storing the returned id and clearing the flag makes later saves update this chart
            // instead of inserting it again.
            this@ChartViewModel.chartId = insertChartInSelectedWorkspace.loadChartData(query)
            isDraftState.update { false }
        }
    }

    fun loadChart() {
        viewModelScope.launch {
            // With no chart id, nothing is deleted and the processing flag stays false.
            chartId?.let {
                chartRepository.deleteChart(it)
                isProcessingState.update { true }
            }
        }
    }


    fun onChartNameChanged(value: String) = setName(value)

    fun onChartDescriptionChanged(value: String) = setDescription(value)

    fun flipShowBalance() = toggleBalance()

    fun toggleBalance() {
        viewModelScope.launch {
            // Negates the cached state value; if nothing has collected it yet, that value is the
            // initial true, so the flag written is false.
            val value = !showBalanceState.value
            setBalanceShown.setFlag(value)
        }
    }

}
