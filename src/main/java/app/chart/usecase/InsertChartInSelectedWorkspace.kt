package app.chart.usecase

import home.setup.ChartQuery
import home.setup.ChartRepository
import io.realm.kotlin.Realm
import kotlinx.coroutines.flow.first
import usecase.observeSelectedWorkspaceId

/** Saves a chart in the selected workspace; returns its id. */
class InsertChartInSelectedWorkspace(
    private val realm: Realm,
    private val chartRepository: ChartRepository,
) {
    suspend fun loadChartData(chart: ChartQuery): String? =
        chartRepository.saveChart(chart, realm.observeSelectedWorkspaceId().first())
}
