/*
 * Streams the charts of whichever workspace is currently selected, switching to that workspace's
 * chart stream whenever the selection changes.
 */
package chart.loader

import app.chart.model.Chart2
import home.setup.ChartRepository
import io.realm.kotlin.Realm
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import usecase.observeSelectedWorkspaceId

/** The charts of the selected workspace. */
class CurrentChartLoader(
    private val realm: Realm,
    private val chartRepository: ChartRepository,
) {
    /**
     * flatMapLatest cancels the previous workspace's chart stream when a new id arrives, so charts
     * of an older workspace stop being emitted.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun loadChart(): Flow<List<Chart2>> =
        realm.observeSelectedWorkspaceId().flatMapLatest { chartRepository.observeCharts(it) }
}
