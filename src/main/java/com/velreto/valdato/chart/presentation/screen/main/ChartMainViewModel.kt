/*
 * Exposes the chart list for the selected workspace and a loading flag to the UI, and starts a
 * cache warm-up on the IO dispatcher when created. Charts are shared from the loader's flow, start
 * as an empty list and keep running five seconds after the last subscriber leaves.
 */
package com.velreto.valdato.chart.presentation.screen.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chart.cache.ChartCacheRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import chart.loader.CurrentChartLoader

class ChartMainViewModel(
    chartCacheCacheRepository: ChartCacheRepository,
    getChartsInSelectedWorkspace: CurrentChartLoader,
) : ViewModel() {
    init {
        // Runs off the main thread and separately from chart loading; nothing waits for the
        // warm-up to finish.
        viewModelScope.launch(Dispatchers.IO) {
            chartCacheCacheRepository.warmUp()
        }
    }

    /**
     * Starts true and is only ever set to false, so a later empty list never shows loading again.
     */
    private val loadingState = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = loadingState.asStateFlow()

    // Loading ends as soon as the first chart list is emitted
    val charts =
        getChartsInSelectedWorkspace.loadChart().onEach { loadingState.value = false }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            emptyList(),
        )
}
