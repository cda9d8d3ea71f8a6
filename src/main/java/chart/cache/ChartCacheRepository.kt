package chart.cache

import app.chart.model.Chart2
import app.chart.model.toChart2
import chart.cache.dao.ChartCacheDao
import com.velreto.valdato.chart.data.db.room.model.ChartCache
import home.setup.ChartQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/** Draft charts (made in the add screen, not saved yet) kept in Room. */
class ChartCacheRepository(private val chartCacheDao: ChartCacheDao) {

    /** Stores the draft; returns its id for the info screen. */
    suspend fun save(chart: ChartQuery): Long = chartCacheDao.insert(
        ChartCache(id = null, chartType = chart.chartType, chartContent = chart.valuesType, groupingTime = chart.duration),
        walletIds = chart.wallets,
        categoryIds = (chart.expenseCategories + chart.incomeCategories).map { it.toHexString() },
    )

    /** The draft while it is kept: the DAO's query fails once its row is dropped, which ends this flow. */
    fun observeChart(id: Long): Flow<Chart2> = chartCacheDao.observeChartCache(id).map { it.toChart2() }
        .catch { if (it !is IllegalStateException) throw it }

    /** Drops the old drafts: called when the chart list opens. */
    suspend fun warmUp() = chartCacheDao.deleteAll()
}
