/*
 * Room data access for cached chart definitions: a chart row plus wallet and category link rows
 * keyed by that chart's generated id. Insert writes all three within one transaction, and the
 * chart is read back as a combined result that is observed over time.
 */
package chart.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.velreto.valdato.chart.data.db.room.model.ChartCache
import com.velreto.valdato.chart.data.db.room.model.ChartCacheWithWalletsAndCategories
import com.velreto.valdato.chart.data.db.room.model.ChartCategoryCache
import com.velreto.valdato.chart.data.db.room.model.ChartWalletCache
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ChartCacheDao {
    /**
     * Marked as a transaction so the chart row and its linked wallet and category rows are read
     * together; Room re-emits the Flow whenever these tables change.
     */
    @Transaction
    @Query("SELECT * FROM chart_cache WHERE id = :id")
    abstract fun observeChartCache(id: Long): Flow<ChartCacheWithWalletsAndCategories>

    @Insert
    abstract suspend fun insertChartCache(chartCache: ChartCache): Long

    @Insert
    abstract suspend fun insertWallets(wallets: List<ChartWalletCache>)

    @Insert
    abstract suspend fun insertCategories(categories: List<ChartCategoryCache>)

    @Query("DELETE FROM chart_cache")
    abstract suspend fun deleteAll()

    /** Stores a draft chart with its wallets and categories; returns its id. */
    @Transaction
    open suspend fun insert(chartCache: ChartCache, walletIds: List<String>, categoryIds: List<String>): Long {
        val id = insertChartCache(chartCache)
        // Duplicate ids are dropped before link rows are built, so walletIds ["a", "a", "b"]
        // produce two rows for the new id, not three.
        insertWallets(walletIds.distinct().map { ChartWalletCache(id, it) })
        insertCategories(categoryIds.distinct().map { ChartCategoryCache(id, it) })
        return id
    }
}
